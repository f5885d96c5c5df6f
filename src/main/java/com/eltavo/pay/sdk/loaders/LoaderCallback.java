package com.eltavo.pay.sdk.loaders;

/**
 * 异步加载资源的回调函数接口
 */
public interface LoaderCallback {

    /**
     * Executed before the load task is executed on the background
     * thread
     */
    public void onStart();

    /**
     * Extecuted on background to load data. Uses a similar approach to
     * {@link android.os.AsyncTask AsyncTask}'s <code>doInBackground</code> method
     */
    public void onLoad();

    /**
     * Executed on foreground when the loaded data should be displayed
     */
    public void onFinish();

}
