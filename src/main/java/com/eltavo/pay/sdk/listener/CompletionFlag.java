/*
 * Abstract base holding a one-way done flag that subclasses inherit.
 */
package com.eltavo.pay.sdk.listener;

public abstract class CompletionFlag {
    private boolean done;  // 是否已经终止

    public void markDone() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
