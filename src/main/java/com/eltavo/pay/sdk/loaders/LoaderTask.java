/*
 * Bridges an AsyncTask to a LoaderCallback. onStart runs in onPreExecute and onLoad in
 * doInBackground. onFinish runs in onPostExecute, so onStart and onFinish are on the main thread
 * and onLoad is on the worker thread.
 */
package com.eltavo.pay.sdk.loaders;

import android.os.AsyncTask;

public class LoaderTask extends AsyncTask {
    private LoaderCallback callback;

    public LoaderTask(LoaderCallback callback) {
        setCallback(callback);
    }

    /**
     * Runs the callback's load step on the background thread.
     * Called from doInBackground().
     *
     * @return always null
     */
    protected Object loadInBackground(Void... params) {
        // A null callback makes every step a no-op.
        if (callback != null) callback.onLoad();
        return null;  // return val isn't used
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs after the superclass step and only after onLoad has returned.
        if (callback != null) callback.onFinish();
    }

    /**
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) callback.onStart();
    }

    public void setCallback(LoaderCallback callback) {
        this.callback = callback;
    }

    protected Object doInBackground(Object... params) {
        // The task parameters are not passed to the load step.
        return loadInBackground();
    }

}
