/*
 * Static entry point of the SDK. init stores the context and listener, creates the data directory,
 * and either starts the LoaderManager sequence or reports success at once when the cached app info
 * already has a positive app id. pay validates the parameters and runs a PayTask in a LoaderTask.
 * startRechargeActivity opens RechargeActivity with the URL and parameters, and that activity's
 * callbacks report to the recharge listener kept here. A context must be available here before
 * SdkConfig or DeviceInfo is first used.
 */
package com.eltavo.pay.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltavo.pay.sdk.entity.AppInfo;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.loaders.LoaderManager;
import com.eltavo.pay.sdk.loaders.LoaderTask;
import com.eltavo.pay.sdk.utils.LogUtils;

import java.io.File;

public class ZYGameManager {
	protected static boolean initialized;
	private static ZYInitListener initListener;
	private static ZYRechargeListener rechargeListener;

    /**
     * Set by init. getContext falls back to appContext's application context when init has not
     * run.
     */
    private static Context cachedContext;
	
    private static String defaultAppId = "YOUR_APP_ID";
	
	public static Context appContext;
	
	
	public static void init(Context context, final ZYInitListener listener){
		initListener = listener;
		cachedContext = context;
		File dataDir = new File(SdkConfig.DATA_DIR);
		if (!dataDir.exists())
		    dataDir.mkdirs();
		// isLoggedIn builds SdkConfig on its first call, and that needs the context stored just
		// above.
		if (!isLoggedIn())
			LoaderManager.prepare().start();
		else {
			ZYInitListener initListener = getInitListener();
			if (initListener != null)
				initListener.iniSuccess();
		}
	}
	public static boolean isLoggedIn() {
	// True once app info with a positive app id has been cached in preferences.
	return getAppInfo() != null && getAppInfo().getAppId() > 0;
         }
	public static AppInfo getAppInfo() {
       return SdkConfig.getInstance().getAppInfo();
		}
	
	public static Context getContext() {
		if (cachedContext == null && appContext != null)
			cachedContext = appContext.getApplicationContext();
		
        return cachedContext;
    }
	
	/**
	 * Rejects an empty order id, an empty props name or a non-positive amount with a toast,
	 * without calling the listener. Keeps the context when it is a FragmentActivity so
	 * getFragmentActivity can return it.
	 */
	public static void pay(final PayParams payParams,final Context context,final ZYRechargeListener listener){
		if (context instanceof FragmentActivity)
			fragmentActivity = (FragmentActivity) context;
		rechargeListener = listener;
		boolean isEmpty = TextUtils.isEmpty(payParams.getOrderId())
				|| TextUtils.isEmpty(payParams.getPropsName())
				|| payParams.getAmount() <= 0;
		
		LogUtils.debug("ZYGameManager", "isEmpty--" + isEmpty);
		
		if (isEmpty)
			Toast.makeText(context, "支付参数不正确", Toast.LENGTH_LONG).show();
		else {
			LoaderTask task = new LoaderTask(new PayTask(context, payParams));
			task.execute();
		}
	}
	
	private static FragmentActivity fragmentActivity;

	static FragmentActivity getFragmentActivity() {
		return fragmentActivity;
	}
	
	static void startRechargeActivity(final PayParams  payParams,final String url,Context context) {
		Intent intent = new Intent(context, RechargeActivity.class);
		Bundle bundle = new Bundle();
		// If a RechargeActivity is already in the task, CLEAR_TOP removes it and everything above
		// it before the new one starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("url", url);
		bundle.putSerializable("params", payParams);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static ZYRechargeListener getRechargeListener() {
		return rechargeListener;
	}
	public static ZYInitListener getInitListener() {
		return initListener;
	}


}
