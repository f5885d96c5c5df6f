package com.eltavo.pay.sdk.loaders;

/**
 * 下载资源结束后须执行的动作接口，包括资源下载结束后正常的与异常的操作
 */
public interface LoadListener {

	/**
	 * 无论成功与否 下载资源结束后需要执行的操作
	 */
	void onLoaded();
	
}
