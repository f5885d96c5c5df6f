/*
 * Gives tests cleared SDK state and a recorder for listener calls. set reaches private static
 * fields by reflection, and restart uses it on SdkConfig, DeviceInfo, LoaderManager and
 * ZYGameManager before handing ZYGameManager the context. Calls implements both listener
 * interfaces and writes each callback as one text line that tests compare. Calls.init starts
 * ZYGameManager.init with itself as listener and then blocks in PayExample.waitUntil.
 */
package com.eltavo.pay.sdk;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.eltavo.pay.example.PayExample;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.loaders.LoaderManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric keeps static fields from test to test: this gives each test the SDK as a game's new process has it.
 */
final class SdkTestSupport {

    static void restart(Context context) throws Exception {
        set(SdkConfig.class, "instance", null);
        set(SdkConfig.class, "appId", null);
        set(SdkConfig.class, "appKey", null);
        set(SdkConfig.class, "channelId", -1);
        set(DeviceInfo.class, "instance", null);
        set(LoaderManager.class, "instanceRef", null);
        set(ZYGameManager.class, "cachedContext", null);
        // appContext is assigned directly because it is not private, unlike the fields above that
        // need reflection.
        ZYGameManager.appContext = context;
    }

    /**
     * Works only on static fields, since field.set gets null as its target and throws
     * NullPointerException for an instance field. getDeclaredField finds only fields declared in
     * type itself, not inherited ones, and throws NoSuchFieldException for a wrong name.
     */
    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Records every listener call as a line. */
    static class Calls implements ZYInitListener, ZYRechargeListener {
        final List<String> lines = new ArrayList<>();

        public void iniSuccess() { lines.add("iniSuccess"); }
        public void iniFail(String message) { lines.add("iniFail " + message); }
        public void success(PayParams params, String orderId) { lines.add("success " + params.getOrderId() + " " + orderId); }
        /**
         * The String overload quotes the message so an empty message still shows in the line,
         * while the int overload below prints the bare code.
         */
        public void fail(PayParams params, String message) { lines.add("fail " + params.getOrderId() + " \"" + message + "\""); }
        public void fail(PayParams params, int code) { lines.add("fail " + params.getOrderId() + " " + code); }

        Calls init(FragmentActivity game) throws InterruptedException {
            ZYGameManager.init(game, this);
            // The condition holds as soon as either iniSuccess or iniFail has added a line, so
            // init waits only for the first callback.
            PayExample.waitUntil(() -> !lines.isEmpty());
            return this;
        }
    }
}
