/*
 * Reads device identifiers and makes random values for the SDK. The telephony lookups never throw.
 * A failure is printed and, like an empty result, falls back to the Wi-Fi MAC address with its
 * colons removed. That address is itself empty when there is no connection info.
 */
package com.eltavo.pay.sdk.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

public class DeviceUtils {

	/**
	 * 得到IMEI（International mobile equipment identity的简称——国际移动设备身份码）
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			// The id is lower-cased here, so "IMEI0123456789" becomes "imei0123456789"; a null id
			// fails on toLowerCase and lands in the catch.
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId().toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = getMacAddress(context);
		}
		return deviceId;
	}

	/**
	 * 得到IMSI（International Mobile Subscriber Identity，国际移动用户识别码的简称，
	 * 是区别移动用户的标志，储存在SIM卡中，可用于区别移动用户的有效信息。）
	 */
	public static String getSubscriberId(Context context) {
		String subscriberId = null;
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			subscriberId = phoneMgr.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = getMacAddress(context);
		}
		return subscriberId;
	}

	/**
	 * 取得当前应用程序的版本号
	 */
	public static String getAppVersion(Context context) {
		// Stays empty when the package lookup fails.
		String packVersion = "";
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			packVersion = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packVersion;
	}

	public static String getMacAddress(Context context) {
		StringBuffer macString = new StringBuffer(15);
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = wifi.getConnectionInfo();

		if (info != null) {
			String macAdd = info.getMacAddress();
			if (!TextUtils.isEmpty(macAdd)) {
				// Example: "aa:bb:cc:dd:ee:ff" is joined back as "aabbccddeeff".
				String[] temp = macAdd.split(":");
				for (int i = 0; i < temp.length; i++) {
					macString.append(temp[i]);
				}
			}
		}

		return macString.toString();
	}

	/**
	 * Each of count characters is drawn uniformly from 26 capital letters and 10 digits; a count
	 * of 0 or less gives an empty string.
	 */
	public static String randomAlphanumeric(int count) {
		StringBuffer randBuffer = new StringBuffer();
		Random rand = new Random();
		String randstr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		int length = randstr.length();
		int number;
		for (int i = 0; i < count; i++) {
			number = (rand.nextInt(length));
			randBuffer.append(randstr.substring(number, number + 1));
		}
		return randBuffer.toString();
	}

	public static String randomDigits(int count) {
		StringBuffer randBuffer = new StringBuffer();
		Random rand = new Random();
		String randstr = "0123456789";
		int length = randstr.length();
		int number;
		for (int i = 0; i < count; i++) {
			number = (rand.nextInt(length));
			randBuffer.append(randstr.substring(number, number + 1));
		}
		return randBuffer.toString();
	}

	public static short randomShort() {
		// Math.random() is below 1, so the result runs from 0 to 32766 and is never negative.
		return (short) (Math.random() * Short.MAX_VALUE);
	}


}
