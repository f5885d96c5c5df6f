/*
 * Tests SdkConfig from cleared static state each time. The app id, app key and channel id come
 * back as fixed values. A user and an AppInfo set before a restart are still there afterwards.
 * Empty id or key makes the static getters throw.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.eltavo.pay.sdk.entity.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readsTheManifestAndKeepsUserAndAppInfoOverARestart() throws Exception {
        SdkConfig config = SdkConfig.getInstance();
        assertEquals("10001", SdkConfig.getAppId());
        assertEquals("example_app_key", SdkConfig.getAppKey());
        assertEquals(1, (int) SdkConfig.getChannelId());

        config.setUser("player-1");
        config.setAppInfo(new AppInfo(7, "Example Game", "1.0", "s.png", "b.png", "(c)", 1, "gold", "g", 0.5f));
        // restart nulls the static instance, appId, appKey and channelId, so whatever keeps the
        // user and AppInfo must lie outside the fields restart clears.
        SdkTestSupport.restart(RuntimeEnvironment.getApplication());

        SdkConfig restarted = SdkConfig.getInstance();
        assertEquals("player-1", restarted.getUser());
        assertTrue(restarted.hasAppInfo());
        assertEquals("Example Game", restarted.getAppInfo().getAppName());
    }

    @Test
    public void emptyAppIdOrKeyThrows() throws Exception {
        // getInstance is called before the fields are set to empty strings, so the getters below
        // see empty values rather than the nulls restart left.
        SdkConfig.getInstance();
        SdkTestSupport.set(SdkConfig.class, "appId", "");
        SdkTestSupport.set(SdkConfig.class, "appKey", "");
        // Exception.class accepts any exception type the getters throw.
        assertThrows(Exception.class, SdkConfig::getAppId);
        assertThrows(Exception.class, SdkConfig::getAppKey);
    }
}
