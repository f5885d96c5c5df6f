/*
 * Tests ZYGameManager.pay. A valid order opens RechargeActivity with the server's pay URL, bad
 * parameters stop at a toast, and paying before init fails with code 903.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.eltavo.pay.example.PayExample;
import com.eltavo.pay.sdk.entity.PayParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class PayTest extends StandInServerTest {

    @Test
    public void startsThePayPageOfTheOrder() throws Exception {
        // Init runs first, then its line is cleared, so only pay's callbacks are counted.
        calls.init(game).lines.clear();
        PayParams params = new PayParams("order-1", "extra", 600, "100 gold");
        ZYGameManager.pay(params, game, calls);
        assertEquals("正在支付，请稍后", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());

        Intent[] started = new Intent[1];
        PayExample.waitUntil(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(RechargeActivity.class.getName(), started[0].getComponent().getClassName());
        // The server's order id in the URL starts with ZY, on the local server's port.
        assertTrue(started[0].getStringExtra("url").startsWith("http://127.0.0.1:" + server.getPort() + "/pay?order=ZY"));
        assertEquals("order-1", ((PayParams) started[0].getSerializableExtra("params")).getOrderId());
        // Opening the page calls no listener; the result comes later, from the page.
        assertTrue(calls.lines.isEmpty());
    }

    @Test
    public void refusesBadParamsWithoutSending() throws Exception {
        // An empty order id, an empty props name and a zero amount are each refused.
        PayParams[] bad = {new PayParams("", "x", 600, "gold"), new PayParams("order-1", "x", 600, ""), new PayParams("order-1", "x", 0, "gold")};
        for (PayParams params : bad) {
            // Reset so that each case's toast is checked on its own.
            ShadowToast.reset();
            ZYGameManager.pay(params, game, calls);
            assertEquals("支付参数不正确", ShadowToast.getTextOfLatestToast());
        }
        // Running the looper shows that nothing was posted: no dialog, no activity and no
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(calls.lines.isEmpty());
    }

    @Test
    public void failsWith903BeforeInit() throws Exception {
        // Without init, fail(params, int) gets 903, INVALIDATE_LOGIN.
        ZYGameManager.pay(new PayParams("order-1", "extra", 600, "100 gold"), game, calls);
        PayExample.waitUntil(() -> !calls.lines.isEmpty());
        assertEquals(Collections.singletonList("fail order-1 903"), calls.lines);
    }
}
