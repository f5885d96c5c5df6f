/*
 * Each start makes a new thread, so starting twice runs execute twice at once. The handler is tied
 * to the main looper when the worker is built, so onComplete and onError run there, in post order.
 */
package com.eltavo.pay.sdk.utils.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs {@link #execute} on a background thread, then hands its result to {@link #onComplete}
 * on the main thread, or calls {@link #onError} there when it fails.
 */
public abstract class AsyncWorker {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute is called with no arguments here.
                    final Object result = execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The tag passed is the subclass's simple name.
                            onComplete(AsyncWorker.this.getClass().getSimpleName(), result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public abstract Object execute(Object... params);

    public void onComplete(String tag, Object result) {
    }

    public void onError(String message) {
    }
}
