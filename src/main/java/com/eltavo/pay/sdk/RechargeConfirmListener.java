/*
 * Positive button of the back-press dialog. It reports failure with an empty message if the page
 * has not marked the recharge finished, or success with the captured outOrderId otherwise. It then
 * closes the activity and clears the gprs flag.
 */
package com.eltavo.pay.sdk;

import android.content.DialogInterface;

import com.eltavo.pay.sdk.listener.ZYRechargeListener;

class RechargeConfirmListener implements DialogInterface.OnClickListener {
	
	final RechargeActivity activity;

	RechargeConfirmListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ZYRechargeListener rechargeListener = ZYGameManager.getRechargeListener();
		if (rechargeListener != null) {
			if(!activity.rechargeFinished){
				rechargeListener.fail(activity.payParams, "");
			}else {
				rechargeListener.success(activity.payParams, activity.outOrderId);
			}
		}
		activity.finish();
		activity.clearGprsFlag();
	}
}
