/*
 * On touch down or up, gives the touched view focus, also in touch mode, when it lacks it. Returns
 * false so the WebView still handles the touch itself.
 */
package com.eltavo.pay.sdk;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
	final RechargeActivity activity;
	TouchFocusListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
				v.requestFocusFromTouch();
			}
			break;

		}
		return false;
	}
}
