/*
 * Base for Robolectric tests that run against paystub.PaymentServer. Before each test it starts
 * the server, builds a set-up FragmentActivity, resets the SDK statics to it, marks it online and
 * points ServerApi.BASE_URL at the server's port. After each test it stops the server.
 */
package com.eltavo.pay.sdk;

import android.support.v4.app.FragmentActivity;

import com.eltavo.pay.example.PayExample;
import com.eltavo.pay.sdk.server.ServerApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paystub.PaymentServer;

/**
 * Each test gets the stand-in payment server and a game's screen, online, in a new process that talks to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {
    protected PaymentServer server;
    protected FragmentActivity game;
    protected final SdkTestSupport.Calls calls = new SdkTestSupport.Calls();

    @Before
    public void startServerAndGame() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reports below.
        server = PaymentServer.start(0);
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // restart runs only once the activity exists, so ZYGameManager.appContext becomes that
        // activity.
        SdkTestSupport.restart(game);
        PayExample.setOnline(game);
        // BASE_URL is static and ends in a slash, and it is set again for every test because each
        // server gets a new port.
        ServerApi.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
