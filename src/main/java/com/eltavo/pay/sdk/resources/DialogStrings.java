/*
 * Groups four string key constants with a ResourceHolder given at construction.
 */
package com.eltavo.pay.sdk.resources;

public final class DialogStrings {

	/**
	 * Constants used by the Confirm Dialogs.
	 */
	public static final String CONFIRM_TEXT = "kk_confirm";
	public static final String SENDING_SMS_TEXT = "kk_send_sms_sending";
	public static final String CANCEL_TEXT = "kk_cancel";
	public static final String SEND_SMS_MSG_TEXT = "kk_send_sms_msg";

	/**
	 * A reference to the original Resource representation.
	 */
	final ResourceHolder resources;

	/**
	 * Creates a new Dialog Strings instance.
	 *
	 * @param resources the resource being wrapped.
	 */
	public DialogStrings(ResourceHolder resources) {
		this.resources = resources;
	}
}
