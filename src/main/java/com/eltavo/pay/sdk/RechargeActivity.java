/*
 * Hosts the payment web page in a WebView under a horizontal progress bar. onCreate reads the
 * start URL and PayParams from the launching intent. The helper classes attached in setupWebView
 * then react to page loads, progress and touches, and write back into this activity's
 * package-visible fields such as rechargeFinished and outOrderId. Pressing back opens a confirm
 * dialog whose listeners report success or failure to the recharge listener and close the page, so
 * those shared fields must stay package-visible.
 */
package com.eltavo.pay.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.loaders.LoaderTask;
import com.eltavo.pay.sdk.server.response.PayResponse;
import com.eltavo.pay.sdk.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RechargeActivity extends Activity {
	public static final String ACTION_SEND_SMS_RECHARGE = "com.tyd.kk.send_sms_recharge";

    public static final String EXTRA_RECHARGE_ID = "extra_recharge_id";

    public static final String EXTRA_RECHARGE_MODE = "extra_recharge_mode";

    public static final String EXTRA_RECHARGE_EXTRA = "extra_recharge_extra";

    public static final String EXTRA_RECHARGE_AMOUNT = "extra_recharge_amount";

    private static final String KK_GAME_TAG = "kkgame";
    public static final String EXTRA_URECHARGE_ID = "extra_urecharge_id";
    public static final String EXTRA_RECHARGE_RESULT = "extra_recharge_result";
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALTERNATE = 1;
    /**
     * Sent as the order type by RechargeLoadCallback.onLoad, together with orderNo, channel,
     * amount and extraInfo.
     */
    int type = 0; 
	ProgressBar progressBar;
	WebView webView;
	protected PayResponse response;
	private ZYRechargeListener rechargeListener;
	String orderNo, channel, extraInfo;
	int amount;
	private int rechargeMode;


	String outOrderId;
	private Intent intent;
	String url;

	/**
	 * Set by RechargeWebViewClient when a finish URL with status/1 arrives from the start URL's
	 * host. It picks the back-press prompt and decides whether confirming reports success or
	 * failure.
	 */
	boolean rechargeFinished = false;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initViews();
		// ZYGameManager.startRechargeActivity puts the URL under "url" and the PayParams under
		// "params".
		intent = getIntent();
		if(intent!=null){
			this.url = intent.getStringExtra("url");
			payParams = (PayParams) intent.getSerializableExtra("params");
		}
		webView.loadUrl(url);
		setupWebView();
	}
	@SuppressLint("NewApi")
	private void setupWebView() {
		// The software layer type exists only from Honeycomb on, hence the version check and the
		// NewApi suppression.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptEnabled(true);
		// Makes the WebView take focus when touched.
		webView.setOnTouchListener(new TouchFocusListener(this));
		webView.setWebViewClient(new RechargeWebViewClient(this));
		webView.setWebChromeClient(new RechargeChromeClient(this));
	}

    /**
     * Acts only when the "gprs" flag in the "zy" preferences is true: it turns mobile data off
     * through NetworkUtils and clears the flag, so a second call does nothing. It runs after the
     * page is closed by the confirm dialog or by the web client.
     */
    final void clearGprsFlag() {
        if (getSharedPreferences("zy", Context.MODE_PRIVATE).getBoolean("gprs", false)) {
            NetworkUtils.setMobileDataEnabled(false,
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
            getSharedPreferences("zy", Context.MODE_PRIVATE).edit().putBoolean("gprs", false)
                    .commit();
        }
    }

	private void initViews() {
		LinearLayout viewGroup = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 20);
		viewGroup.setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		viewGroup.addView(progressBar, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		webView = new WebView(this);
		viewGroup.addView(webView, params);

		setContentView(viewGroup);
	}

	/**
	 * Runs RechargeLoadCallback through a LoaderTask. Its onLoad requests the order using this
	 * activity's fields, and its onFinish loads the returned URL into the WebView or shows the
	 * error status.
	 */
	private void fetchRechargeResult() {
		LoaderTask loaderTask = new LoaderTask(new RechargeLoadCallback(this));
		loaderTask.execute();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		// The prompt asks whether to abandon the payment while it is unfinished, and whether to
		// exit once it has finished.
		if (!rechargeFinished)
			builder.setMessage("是否放弃支付？");
		else
			builder.setMessage("是否退出？");
		builder.setPositiveButton("确定", new RechargeConfirmListener(this));
		builder.setNegativeButton("取消", new RechargeCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the text between the first ':' and the first '?', or up to the end when there is no
	 * '?'. It returns null when there is no ':'. Example: "app:pay?x=1" gives "pay".
	 */
	private String extractPath(String url) {
		String result = null;
		if (url.contains(":")) {
			int start = url.indexOf(':') + 1;
			int end = url.indexOf('?');
			if (end != -1)
				result = url.substring(start, end);
			else
				result = url.substring(start);
		}

		return result;
	}

	PayParams payParams;
	/**
	 * An act value of 2 on a report URL is treated by RechargeWebViewClient as the payment result.
	 * KEY_ACT and KEY_INFO are the query keys it reads.
	 */
	static final int ACT_PAY_RESULT = 2;
	static final String KEY_ACT = "act";
	static final String KEY_INFO = "info";
	private String pendingUrl;
	/**
	 * Any URL containing this text is routed to report handling in RechargeWebViewClient.
	 */
	static final String REPORT_ACT_PREFIX = "report?act=";

	/**
	 * Scans the query after the first '?' for parameters starting with "body=" and URL-decodes
	 * their values as UTF-8. When several match, the last one wins, and the result is null when
	 * there is no '?' or no body. Example: "x?a=1&body=h%20i" gives "h i".
	 */
	private String extractBody(String url) {
		String result = null;
		if (url.contains("?")) {
			String query = url.substring(url.indexOf('?') + 1);
			String params[] = query.split("&");
			for (String param : params) {
				if (param.startsWith("body=")) {
					try {
						result = URLDecoder.decode(param.substring(5), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

}
