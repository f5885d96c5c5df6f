/*
 * Callback reporting whether initialization succeeded, with a message when it fails.
 */
package com.eltavo.pay.sdk.listener;

public interface ZYInitListener {
	/**
	 * 初始化成功
	 */
	void iniSuccess();
	/**
	 * 初始化失败
	 */
	void iniFail(String error_msg);
}
