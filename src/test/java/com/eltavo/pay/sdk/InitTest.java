/*
 * Tests init with the game activity, the calls recorder and the server field inherited from
 * StandInServerTest. The recorder writes lines such as "iniSuccess" or "iniFail <message>".
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.eltavo.pay.example.PayExample;
import com.eltavo.pay.sdk.entity.AppInfo;
import com.eltavo.pay.sdk.loaders.InitLoader;
import com.eltavo.pay.sdk.server.ResponseStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class InitTest extends StandInServerTest {

    @Test
    public void exchangesKeysAgainWithTheServersKeyAndKeepsTheDeviceId() throws Exception {
        // The key built into SdkConfig, kept to show that the exchange replaced it.
        String builtInKey = SdkConfig.getInstance().getPublicKey();
        ZYGameManager.init(game, calls);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress dialog appears at once, before any reply.
        assertEquals("正在初始化，请稍后", shadowOf((ProgressDialog) dialog).getMessage());

        PayExample.waitUntil(() -> !calls.lines.isEmpty());
        assertEquals(Collections.singletonList("iniSuccess"), calls.lines);
        assertFalse(dialog.isShowing());
        SdkConfig config = SdkConfig.getInstance();
        // After init, the public key differs from the built-in one, and the device id is 32
        // characters and differs from SdkConfig.ZERO_DEVICE_ID.
        assertNotEquals(builtInKey, config.getPublicKey());
        assertEquals(32, config.getDeviceId().length());
        assertNotEquals(SdkConfig.ZERO_DEVICE_ID, config.getDeviceId());
    }

    @Test
    public void failsWithTheStatusMessageWhenTheServerIsDown() throws Exception {
        server.stop();
        // With the server stopped, the failure surfaces as OTHER_ERROR's message, read straight
        // after calls.init.
        calls.init(game);
        assertEquals(Arrays.asList("iniFail " + ResponseStatus.OTHER_ERROR.message), calls.lines);
    }

    @Test
    public void anErrorInTheLoaderClosesTheDialogAndFails() throws Exception {
        // Puts the recorder into ZYGameManager's initListener by reflection, since no init runs
        // here to set it.
        SdkTestSupport.set(ZYGameManager.class, "initListener", calls);
        InitLoader loader = new InitLoader();
        loader.prepare();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // onError is called directly, on this thread, and must close the dialog and pass its
        // message on.
        loader.onError("broken");
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("iniFail broken"), calls.lines);
    }

    @Test
    public void succeedsAtOnceWithAppInfoSet() throws Exception {
        server.stop();
        // With AppInfo already set, init succeeds at once, before any looper runs, even with the
        // server down.
        SdkConfig.getInstance().setAppInfo(new AppInfo(7, "Example Game", "1.0", "", "", "", 0, "", "", 0f));
        ZYGameManager.init(game, calls);
        assertEquals(Collections.singletonList("iniSuccess"), calls.lines);
    }
}
