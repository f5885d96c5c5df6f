/*
 * Drives the SDK as a game would, under Robolectric, against the server named by -Dserver: init,
 * then pay, then the pay page that pay starts. Every callback goes through say, which appends a
 * line to one StringBuilder, and the waits compare its length to tell that a callback has arrived.
 * waitUntil pumps the main looper, because results reach the listeners through tasks posted there.
 * If pay ends in a callback rather than a started activity, the run stops. Otherwise
 * RechargeActivity is built from that intent, and followPayPage fetches the page's redirect and
 * hands it to the screen's WebViewClient.
 */
package com.eltavo.pay.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltavo.pay.sdk.RechargeActivity;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.server.ServerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * The game's part, run under Robolectric: init, pay, then the pay page that pay opened.
 * mvn -q test -Dtest=PayExample -Dserver=http://127.0.0.1:8080/ -Dorder=order-1 -Dprops="100 gold" -Damount=600
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

    @Test
    public void payAsAGameDoes() throws Exception {
        // ServerApi.BASE_URL is a static field, so it is set first, before any SDK call can read
        // it.
        ServerApi.BASE_URL = System.getProperty("server", "http://127.0.0.1:8080/");
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gives the activity's ConnectivityManager a connected Wi-Fi network, the state that
        // NetworkUtils reads.
        setOnline(game);
        final StringBuilder said = new StringBuilder();

        ZYGameManager.init(game, new ZYInitListener() {
            public void iniSuccess() { say(said, "iniSuccess()"); }
            public void iniFail(String message) { say(said, "iniFail(" + message + ")"); }
        });
        // Either init callback makes said non-empty; after 30 seconds without one, the run goes on
        // regardless.
        waitUntil(() -> said.length() > 0);

        PayParams params = new PayParams(System.getProperty("order", "order-1"), "example",
                Integer.parseInt(System.getProperty("amount", "600")), System.getProperty("props", "100 gold"));
        ZYGameManager.pay(params, game, new ZYRechargeListener() {
            public void success(PayParams p, String orderId) { say(said, "success(" + p.getOrderId() + ", " + orderId + ")"); }
            public void fail(PayParams p, String message) { say(said, "fail(" + p.getOrderId() + ", \"" + message + "\")"); }
            public void fail(PayParams p, int code) { say(said, "fail(" + p.getOrderId() + ", " + code + ")"); }
        });
        final Intent[] started = new Intent[1];
        // Length before pay, so a pay callback (any new line) ends the wait as surely as a started
        // activity does.
        int before = said.length();
        // The lambda stores the intent it polls into a one-element array, since a lambda cannot
        // assign a local.
        waitUntil(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null || said.length() > before);
        // Pay ended in a callback, so there is no pay page to follow.
        if (started[0] == null)
            return;

        System.out.println("pay page: " + started[0].getStringExtra("url"));
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, started[0]).setup().get();
        followPayPage(screen);
    }

    public static void setOnline(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, then sleeps 20 ms so background threads
            // can post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static WebView webViewOf(RechargeActivity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Relies on RechargeActivity's layout: the WebView is the second child of the content
        // view's first child, and another layout breaks the cast.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    /** Visits the page that the screen's WebView loaded, as a WebView would, and hands its redirect to the screen's WebViewClient. */
    public static String followPayPage(RechargeActivity screen) throws Exception {
        WebView webView = webViewOf(screen);
        URL page = new URL(shadowOf(webView).getLastLoadedUrl());
        HttpURLConnection connection = (HttpURLConnection) page.openConnection();
        // Redirects stay off so that the Location header can be read rather than followed.
        connection.setInstanceFollowRedirects(false);
        // A relative Location such as /done resolves against the page's scheme, host and port.
        String redirect = new URL(page, connection.getHeaderField("Location")).toString();
        connection.disconnect();
        // Robolectric's WebView loads nothing, so the redirect is passed to onPageStarted by hand;
        // that is where the screen reacts to a finish URL.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
        return redirect;
    }

    private static void say(StringBuilder said, String line) {
        said.append(line).append('\n');
        System.out.println(line);
    }
}
