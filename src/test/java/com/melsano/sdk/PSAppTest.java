/*
 * Checks that starting the Robolectric application as PSApp loads the client properties into
 * SdkConfig, and that a later load only overrides the keys it has.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class PSAppTest {
    @Test
    public void startUpLoadsClientProperties() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PSApp);
        assertEquals("1", SdkConfig.appId);
        assertEquals((byte) 0, SdkConfig.is18);
    }

    @Test
    public void keysMissingFromALaterConfigKeepTheirValues() {
        Properties later = new Properties();
        // The value with spaces around 1 still gives byte 1, so values are trimmed before parsing.
        later.setProperty("is18", " 1 ");
        SdkConfig.loadConfig(later);
        assertEquals("1", SdkConfig.appId);
        assertEquals((byte) 1, SdkConfig.is18);
    }
}
