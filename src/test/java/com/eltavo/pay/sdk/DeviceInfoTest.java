/*
 * Checks that DeviceInfo reads the device from the system services: the telephony ids, the default
 * Locale and the active network type.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void readsTheDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Restarts the SDK state through SdkTestSupport before the shadows are set, so DeviceInfo
        // reads these values.
        SdkTestSupport.restart(context);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("IMEI0123456789");
        shadowOf(telephony).setSubscriberId("460001234567890");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so the network type read back is TYPE_WIFI rather than -1.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        DeviceInfo info = DeviceInfo.getInstance();
        // The device id comes back lower-cased; the subscriber id comes back unchanged, through
        // getDeviceSerial.
        assertEquals("imei0123456789", info.getDeviceId());
        assertEquals("460001234567890", info.getDeviceSerial());
        assertEquals(Locale.getDefault().getCountry(), info.getCountry());
        assertEquals(Locale.getDefault().getLanguage(), info.getLanguage());
        assertEquals(ConnectivityManager.TYPE_WIFI, info.getNetworkType());
    }
}
