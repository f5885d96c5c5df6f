/*
 * Checks that ResourceLookup.getStringId turns the names held in DialogStrings into ids that the
 * Context resolves to the app's own text, and that a name the app does not define gives 0.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.eltavo.pay.sdk.resources.DialogStrings;
import com.eltavo.pay.sdk.resources.ResourceLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLookupTest {

    @Test
    public void findsTheAppsStringsAndZeroForOthers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // restart clears the SDK's static fields and sets ZYGameManager.appContext to this
        // application before any lookup runs.
        SdkTestSupport.restart(context);
        assertEquals("确定", context.getString(ResourceLookup.getStringId(DialogStrings.CONFIRM_TEXT)));
        assertEquals("取消", context.getString(ResourceLookup.getStringId(DialogStrings.CANCEL_TEXT)));
        assertEquals(0, ResourceLookup.getStringId("kk_no_such_string"));
    }
}
