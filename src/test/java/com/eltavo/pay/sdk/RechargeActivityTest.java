/*
 * Tests RechargeActivity, which shows an order's pay page in a WebView and turns what the page
 * does into a ZYRechargeListener call. Each test inits, pays through openPayPage and builds the
 * screen from the started intent. The outcome comes from URLs handed to the WebViewClient, either
 * directly or through PayExample.followPayPage, and from the back-press dialog.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltavo.pay.example.PayExample;
import com.eltavo.pay.sdk.entity.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

public class RechargeActivityTest extends StandInServerTest {
    /**
     * A finish URL on the local host with status 1, orderid OUT-7 and outorderid ZY1; the success
     * it leads to carries OUT-7.
     */
    private static final String FINISH_URL = "http://127.0.0.1/NewRecharge/rechargeFinish/status/1/orderid/OUT-7/outorderid/ZY1";
    /**
     * The pay page URL of the last openPayPage, read from the intent's url extra.
     */
    private String payUrl;

    @Before
    public void initSdk() throws Exception {
        // Init runs, then its line is cleared, so each test sees only the pay outcome.
        calls.init(game).lines.clear();
    }

    private RechargeActivity openPayPage() throws InterruptedException {
        ZYGameManager.pay(new PayParams("order-1", "extra", 600, "100 gold"), game, calls);
        Intent[] started = new Intent[1];
        PayExample.waitUntil(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        payUrl = started[0].getStringExtra("url");
        // setup runs the screen through create, start and resume with the pay intent.
        return Robolectric.buildActivity(RechargeActivity.class, started[0]).setup().get();
    }

    @Test
    public void showsThePayPageWithProgressLinksAndFocus() throws Exception {
        RechargeActivity screen = openPayPage();
        WebView webView = screen.webView;
        // The WebView loads the intent's url, with JavaScript and DOM storage turned on.
        assertEquals(payUrl, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());

        // Below 100 the bar shows the progress; at 100 it hides.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        assertEquals(40, screen.progressBar.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, screen.progressBar.getVisibility());

        // Links stay in the same WebView: the client claims the URL and loads it itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/help"));
        assertEquals("http://127.0.0.1/help", shadowOf(webView).getLastLoadedUrl());

        // Robolectric's WebView has no engine to take focus: its touch listener is tried on a plain focusable view
        View.OnTouchListener touch = shadowOf(webView).getOnTouchListener();
        View view = new View(screen);
        view.setFocusableInTouchMode(true);
        screen.addContentView(view, new ViewGroup.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.hasFocus());
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN through the WebView's touch listener gives the touched view focus.
        touch.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(view.hasFocus());
    }

    @Test
    public void paidOrderSucceedsWithTheServersOrderIdAndClearsTheGprsFlag() throws Exception {
        RechargeActivity screen = openPayPage();
        // The gprs flag must end up stored as false; reading it with a default of true accepts
        // nothing less.
        game.getSharedPreferences("zy", 0).edit().putBoolean("gprs", true).commit();
        // "order=" is 6 characters, so ".../pay?order=ZY12" gives ZY12. markPaid then makes the
        // server report that order as paid.
        String orderId = payUrl.substring(payUrl.indexOf("order=") + 6);
        server.markPaid(orderId);

        PayExample.followPayPage(screen);

        // Success carries the server's order id, calls the listener once and finishes the screen.
        assertEquals(Collections.singletonList("success order-1 " + orderId), calls.lines);
        assertTrue(screen.isFinishing());
        assertFalse(game.getSharedPreferences("zy", 0).getBoolean("gprs", true));
    }

    @Test
    public void unpaidOrderFails() throws Exception {
        RechargeActivity screen = openPayPage();
        PayExample.followPayPage(screen);
        // An unpaid order fails with an empty message.
        assertEquals(Collections.singletonList("fail order-1 \"\""), calls.lines);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backPressAsksBeforeGivingUp() throws Exception {
        RechargeActivity screen = openPayPage();
        // Before a finish URL, back asks whether to give up payment, and the negative button only
        // closes the dialog.
        AlertDialog dialog = pressBack(screen, "是否放弃支付？");
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        assertTrue(calls.lines.isEmpty());

        // The positive button gives up: fail is called with an empty message, and the screen
        // finishes.
        click(pressBack(screen, "是否放弃支付？"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("fail order-1 \"\""), calls.lines);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paymentFinishedOnThePayPagesHostLeavesWithItsOutOrderId() throws Exception {
        RechargeActivity screen = openPayPage();
        // The same finish path on another host is ignored, so back still asks whether to give up.
        shadowOf(screen.webView).getWebViewClient().onPageStarted(screen.webView, FINISH_URL.replace("127.0.0.1", "other.example"), null);
        click(pressBack(screen, "是否放弃支付？"), AlertDialog.BUTTON_NEGATIVE);
        // On the pay page's host the finish URL counts: back now asks whether to exit, and yes
        // reports success with OUT-7.
        shadowOf(screen.webView).getWebViewClient().onPageStarted(screen.webView, FINISH_URL, null);
        click(pressBack(screen, "是否退出？"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("success order-1 OUT-7"), calls.lines);
        assertTrue(screen.isFinishing());
    }

    /**
     * Presses back, then checks the latest alert's title and message before returning it.
     */
    private static AlertDialog pressBack(RechargeActivity screen, String message) {
        screen.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
