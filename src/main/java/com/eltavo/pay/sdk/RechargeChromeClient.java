/*
 * Mirrors WebView load progress into the activity's progress bar. The bar is hidden once a page
 * reports 100 and shown again with the current value for anything lower.
 */
package com.eltavo.pay.sdk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RechargeChromeClient extends WebChromeClient {
	final RechargeActivity activity;

	RechargeChromeClient(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100)
			activity.progressBar.setVisibility(View.GONE);
		else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
