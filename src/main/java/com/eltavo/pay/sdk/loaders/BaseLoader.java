/*
 * Adapts a LoaderHandler to the AsyncWorker lifecycle. start runs handler.prepare before the
 * worker starts. Once onError sets the cancelled flag, the handler's execute and onComplete are
 * skipped.
 */
package com.eltavo.pay.sdk.loaders;

import com.eltavo.pay.sdk.utils.async.AsyncWorker;

public class BaseLoader extends AsyncWorker {

    private LoaderHandler handler;

    protected volatile boolean cancelled;
    
    public BaseLoader( LoaderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void start() {
        handler.prepare();
        super.start();
    }

    @Override
    public Object execute(Object... params) {
        Object result = null;
        // A cancelled loader returns null without calling the handler.
        if (!cancelled) {
            result = handler.execute(params);
        }
        return result;
    }

    @Override
    public void onComplete(String tag, Object object) {
        if (!cancelled) {
            handler.onComplete(tag, object);
        }

        super.onComplete(tag, object);
    }

    @Override
    public void onError(String message) {
        // The flag is set before the handler is told, so any later execute or onComplete on this
        // loader skips the handler.
        cancelled = true;

        handler.onError(message);

        super.onError(message);
    }
}
