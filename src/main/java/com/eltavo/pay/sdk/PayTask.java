/*
 * Runs one order request as a loader callback: onStart checks connectivity and shows a blocking
 * progress dialog, onLoad switches on mobile data and waits for a connection if none was found,
 * then requests an order from the server, and onFinish closes the dialog and either opens the
 * recharge screen or reports failure. networkReady and response carry state between the three
 * calls, so they must run in the order onStart, onLoad, onFinish.
 */
package com.eltavo.pay.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.loaders.LoaderCallback;
import com.eltavo.pay.sdk.server.ResponseStatus;
import com.eltavo.pay.sdk.server.ServerApi;
import com.eltavo.pay.sdk.server.response.PayResponse;
import com.eltavo.pay.sdk.utils.LogUtils;
import com.eltavo.pay.sdk.utils.NetworkUtils;

class PayTask implements LoaderCallback {
    ProgressDialog progressDialog;
    String statusMessage;
    /**
     * Set in onStart and updated by the polling loop in onLoad.
     */
    boolean networkReady;
    private final Context context;
    private final PayParams params;
    private PayResponse response;

    PayTask(Context context, PayParams params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public void onLoad() {
        if(!networkReady) {
            // Records true under key "gprs" in the "zy" preferences before switching mobile data
            // on.
            context.getSharedPreferences("zy",Context.MODE_PRIVATE).edit().putBoolean("gprs", true).commit();
            // The timer starts before the enable call, so the time that call takes counts toward
            // the 10 s limit.
            long stime = System.currentTimeMillis();
			NetworkUtils.setMobileDataEnabled(true, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            long etime = System.currentTimeMillis();
            try {
				// Poll for a connection for up to 10 seconds after enabling mobile data
				while (!networkReady && etime - stime <= 10000) {
					// With 500 ms sleeps and no connection, the loop runs about 21 times before
					// elapsed time passes 10000 ms, and the calling thread is blocked for that
					// whole time.
					Thread.sleep(500L);

					networkReady = NetworkUtils.isNetworkAvailable(context);
					etime = System.currentTimeMillis();
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a connection was found, and onFinish reads the result.
        response = ServerApi.requestOrder(params.getOrderId(), params.getExtraParam(), 0, params.getAmount(), params.getPropsName());
    }

    @Override
    public void onStart() {
        networkReady = NetworkUtils.isNetworkAvailable(context);
        LogUtils.debug("pay", "pay---" + networkReady);
        // The dialog attaches to the manager's fragment activity when there is one, and otherwise
        // to this task's own context.
        if (ZYGameManager.getFragmentActivity() != null) {
            progressDialog = new ProgressDialog(ZYGameManager.getFragmentActivity());
        } else {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在支付，请稍后");
        // The user cannot dismiss the dialog; only onFinish closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (response.getStatus() == ResponseStatus.SUCCESS) {
            LogUtils.debug("ZYGameManager", "login success");
            ZYGameManager.startRechargeActivity(params, response.getData(), context);
        } else {
            ZYRechargeListener listener = ZYGameManager.getRechargeListener();
            // With no listener registered, a failure is only logged.
            if (listener != null) {
                listener.fail(params, response.getStatus().code);
            }
            LogUtils.debug("ZYGameManager", "login fail");
        }
    }
}
