/*
 * Callback for a LoaderTask started from RechargeActivity. onLoad performs the order request with
 * the activity's order fields and stores the response on the activity. onFinish then loads the
 * returned URL on success, or toasts the status message otherwise.
 */
package com.eltavo.pay.sdk;

import android.widget.Toast;

import com.eltavo.pay.sdk.loaders.LoaderCallback;
import com.eltavo.pay.sdk.server.ResponseStatus;
import com.eltavo.pay.sdk.server.ServerApi;

class RechargeLoadCallback implements LoaderCallback {
	final RechargeActivity activity;

	RechargeLoadCallback(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoad() {
		activity.response = ServerApi.requestOrder(
				activity.orderNo, activity.channel, activity.type,
				activity.amount, activity.extraInfo);
	}

	@Override
	public void onFinish() {
		if (activity.response.getStatus() == ResponseStatus.SUCCESS) {
			activity.webView.loadUrl(activity.response.getUrl());
		} else {
			Toast.makeText(activity, activity.response.getStatus().message,
					Toast.LENGTH_SHORT).show();
		}
	}
}
