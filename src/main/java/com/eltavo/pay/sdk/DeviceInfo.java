/*
 * Lazily builds one process-wide snapshot of device identifiers and locale, read once from the
 * context held by ZYGameManager on the first getInstance call. Network type is not cached and is
 * queried fresh on every call.
 */
package com.eltavo.pay.sdk;

import android.content.Context;

import com.eltavo.pay.sdk.server.DeviceUtils;
import com.eltavo.pay.sdk.utils.NetworkUtils;

import java.util.Locale;

public final class DeviceInfo {
	
	/**
	 * Set on the first getInstance call; the synchronized accessor keeps two threads from each
	 * building one.
	 */
	private static DeviceInfo instance;
	
	private String deviceId;
	
	private String deviceSerial;
	
	private String country;
	
	private String language;

	private DeviceInfo() {
		loadDeviceInfo();
	}
	
	public static synchronized DeviceInfo getInstance() {
		if (instance == null)
			instance = new DeviceInfo();

		return instance;
	}

	/**
	 * Runs only once, so ZYGameManager must already hold a context, and later locale changes are
	 * not picked up.
	 */
	private void loadDeviceInfo() {
		Context context = ZYGameManager.getContext();
		deviceId = DeviceUtils.getDeviceId(context);
		deviceSerial = DeviceUtils
				.getSubscriberId(context);

		country = Locale.getDefault().getCountry();
		language = Locale.getDefault().getLanguage();
	}


	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}
	
	public String getCountry() {
		return country;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public int getNetworkType() {
		return NetworkUtils.getNetworkType(ZYGameManager.getContext());
	}
}
