/*
 * Negative button of the back-press dialog: it only dismisses the dialog and leaves the payment
 * page open.
 */
package com.eltavo.pay.sdk;

import android.content.DialogInterface;

class RechargeCancelListener implements DialogInterface.OnClickListener {
	final RechargeActivity activity;

	RechargeCancelListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
