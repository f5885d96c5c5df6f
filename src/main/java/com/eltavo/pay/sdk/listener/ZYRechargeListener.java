/*
 * Reports a payment's outcome to the game: success with an order id, or one of two fail forms.
 */
package com.eltavo.pay.sdk.listener;

import com.eltavo.pay.sdk.entity.PayParams;

public interface ZYRechargeListener {
	/**
	 * 支付成功
	 */
	void success(PayParams params, String orderId);
	/**
	 * 支付失败或取消
	 */
	void fail(PayParams params, String error_msg);
	/**
	 * 下单失败，code 为 ResponseStatus 的错误码
	 */
	void fail(PayParams params, int code);
}
