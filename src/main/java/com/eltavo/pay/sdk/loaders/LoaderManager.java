/*
 * Keeps at most one reachable LoaderManager, which wraps a fresh InitLoader, and collects
 * LoadListeners to notify once when loading finishes.
 */
package com.eltavo.pay.sdk.loaders;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoaderManager extends BaseLoader {

    /**
     * A weak reference, so the instance can be collected once no caller holds it.
     */
    private static WeakReference<LoaderManager> instanceRef;
    private ArrayList<LoadListener> listeners = new ArrayList<>();

    private LoaderManager(LoaderHandler handler) {
        super(handler);
    }

    public static LoaderManager prepare() {
        LoaderManager result = null;
        if (instanceRef != null) {
            result = instanceRef.get();
        }
        // The instance is rebuilt, with a new InitLoader, if it was never made or was collected.
        if (result == null) {
            result = new LoaderManager(new InitLoader());
            instanceRef = new WeakReference<>(result);
        }
        return result;
    }

    @Override
    public void onComplete(String tag, Object object) {
        // Listeners fire only for a non-null result while the cancelled flag is set.
        if (object != null && cancelled && listeners.size() > 0) {
            // Walking backwards lets remove(i) run without shifting the indexes still to visit.
            // Listeners run in reverse order of registration and are removed, so each fires at
            // most once.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onLoaded();
                listeners.remove(i);
            }
        }
        super.onComplete(tag, object);
    }

    public void addListener(LoadListener listener) {
        listeners.add(listener);
    }
    public boolean removeListener(LoadListener listener) {
        return listeners.remove(listener);
    }
}
