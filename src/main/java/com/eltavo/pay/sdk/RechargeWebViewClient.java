/*
 * Watches every page start in the recharge WebView and turns two kinds of URL into payment
 * outcomes. A rechargeFinish URL with status/1 on the same host as the start URL marks the
 * activity finished and records the out order id for the back-press dialog. A report URL whose act
 * equals ACT_PAY_RESULT reports failure at once for result=-1. Otherwise it decrypts its info
 * parameter and reports success when the JSON result is "1".
 */
package com.eltavo.pay.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltavo.pay.sdk.crypt.DesCipher;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.utils.LogUtils;
import com.eltavo.pay.sdk.utils.UrlParamParser;

import org.json.JSONObject;

class RechargeWebViewClient extends WebViewClient {
    final RechargeActivity activity;
	RechargeWebViewClient(RechargeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps every navigation inside this WebView instead of handing it to another app.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, final String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (url.contains("NewRecharge/rechargeFinish")) {
			if (url.contains("status/1")
					&& TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(activity.url).getHost())) {
				activity.rechargeFinished = true;
				// Takes the text from "orderid" up to "/outorderid" and keeps the part after the
				// first slash. Example: ".../orderid/123/outorderid/9" gives "orderid/123", so
				// outOrderId becomes "123".
				String orderId = url.substring(url.indexOf("orderid"),
						url.indexOf("/outorderid"));
				String outorderId = orderId.split("/")[1];
				activity.outOrderId = outorderId;
			}
		} else if (url.contains(RechargeActivity.REPORT_ACT_PREFIX)){
		    try {
		        Bundle b = UrlParamParser.parse(url);
		        int act = Integer.parseInt(b.getString(RechargeActivity.KEY_ACT));
		        String info = b.getString(RechargeActivity.KEY_INFO);
		        if (act == RechargeActivity.ACT_PAY_RESULT) {
		            ZYRechargeListener rechargeListener = ZYGameManager.getRechargeListener();
		            if (url.contains("result=-1")) {
		                if (rechargeListener != null)
		                    rechargeListener.fail(activity.payParams, "");
		                activity.finish();
		                activity.clearGprsFlag();
                        return;
		            }
		            // info is Base64 without line wraps. It is DES-decrypted with the key and IV
		            // that SdkConfig.generateEncryptedKeys installed, which yields JSON text.
		            String result = new String(DesCipher.decrypt(Base64.decode(info.getBytes(), Base64.NO_WRAP)));
		            LogUtils.debug(RechargeActivity.class.getSimpleName(), "result--" + result);
		            JSONObject jsonObject = new JSONObject(result);
		            // Any other result value leaves the page open. Parse errors and missing keys
		            // fall into the catch below and are only printed.
		            if (jsonObject.getString("result").equals("1")) {
		                JSONObject data = jsonObject.getJSONObject("info");
		                if (rechargeListener != null)
		                    rechargeListener.success(activity.payParams,data.getString("zyOrderId"));
		                activity.finish();
		                activity.clearGprsFlag();
		            }
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
