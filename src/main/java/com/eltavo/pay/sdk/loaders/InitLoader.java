/*
 * Runs the initialization step shown by a progress dialog. prepare records whether a network is up
 * and shows the dialog. execute, if offline, turns on mobile data and waits for a connection, then
 * calls ServerApi.requestPublicKey. onComplete dismisses the dialog, reports the InitResponse
 * status to the init listener, and turns mobile data back off if execute turned it on.
 */
package com.eltavo.pay.sdk.loaders;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.server.ResponseStatus;
import com.eltavo.pay.sdk.server.ServerApi;
import com.eltavo.pay.sdk.server.response.InitResponse;
import com.eltavo.pay.sdk.utils.LogUtils;
import com.eltavo.pay.sdk.utils.NetworkUtils;

public class InitLoader implements LoaderHandler {
	ProgressDialog progressDialog = null;
	/**
	 * Set in prepare and updated by the polling loop in execute.
	 */
	boolean connected;

	@Override
	public void prepare() {
		connected = NetworkUtils.isNetworkAvailable(ZYGameManager.getContext());
		LogUtils.debug("pay", "pay---" + connected);
		progressDialog = new ProgressDialog(ZYGameManager.getContext());
		progressDialog.setMessage("正在初始化，请稍后");
		progressDialog.show();
		progressDialog.setCancelable(false);
	}

	@Override
	public Object execute(Object... params) {
		if (!connected) {
			// The "gprs" preference records that this loader switched mobile data on. Because it
			// is stored in SharedPreferences, it survives a process restart, and the next
			// onComplete switches data off again.
			ZYGameManager
					.getContext()
					.getSharedPreferences("zy", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("gprs",
							true)
					.commit();
			long start, current;
			start = System.currentTimeMillis();
			NetworkUtils.setMobileDataEnabled(true, (ConnectivityManager) ZYGameManager
					.getContext().getSystemService(
							Context.CONNECTIVITY_SERVICE));
			current = System.currentTimeMillis();
			try {

				// Polls every 500 ms for up to 20 s, so about 40 checks. Failing to connect does
				// not stop the key request below.
				while (!connected && (current - start) <= 20 * 1000) {
					Thread.sleep(500);
					connected = NetworkUtils
							.isNetworkAvailable(ZYGameManager.getContext());
					current = System.currentTimeMillis();
				}
			} catch (Exception e) {
			}
		}

		// Runs whether or not a connection was found.
		return ServerApi.requestPublicKey();
	}

	@Override
	public void onError(String message) {
		if (progressDialog != null)
			progressDialog.dismiss();
		ZYInitListener listener = ZYGameManager.getInitListener();
		if (listener != null)
			listener.iniFail(message);
	}

	@Override
	public void onComplete(String tag, Object object) {
		if (progressDialog != null)
			progressDialog.dismiss();
		ZYInitListener listener = ZYGameManager.getInitListener();
		// A null result, such as when requestPublicKey failed, calls neither iniSuccess nor
		// iniFail.
		if (object != null) {
			InitResponse response = (InitResponse) object;
			if (response.getStatus() == ResponseStatus.SUCCESS) {
				if(listener!=null)
				listener.iniSuccess();
			} else {
				LogUtils.error(response.getStatus().message);
				if(listener!=null)
				listener.iniFail(response.getStatus().message);
			}
		}
		// Restores mobile data only when the "gprs" flag is true, then clears the flag so later
		// runs do not switch it off again.
		if (ZYGameManager
				.getContext()
				.getSharedPreferences("zy", Context.MODE_PRIVATE)
				.getBoolean("gprs",
						false)) {
			NetworkUtils.setMobileDataEnabled(
					false,
					(ConnectivityManager) ZYGameManager
							.getContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE));
			ZYGameManager
					.getContext()
					.getSharedPreferences("zy", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("gprs",
							false)
					.commit();
		}
	}

}
