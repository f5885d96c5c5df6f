/*
 * Hooks BaseLoader drives: prepare first, execute, then onComplete or onError.
 */
package com.eltavo.pay.sdk.loaders;

public interface LoaderHandler {

    void prepare();

    Object execute(Object... params);

    void onComplete(String tag, Object result);

    void onError(String message);
}
