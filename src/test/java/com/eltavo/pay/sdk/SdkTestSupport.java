package com.eltavo.pay.sdk;

import android.content.Context;

import java.lang.reflect.Field;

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
        set(ZYGameManager.class, "cachedContext", null);
        ZYGameManager.appContext = context;
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
