package com.taldalia.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {

    @Test
    public void emulatorCheckFollowsEmulatorDetector() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(CheckEmulatorUtils.isEmulator(context));

        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        assertTrue(CheckEmulatorUtils.isEmulator(context));
        assertEquals("GENERIC_QEMU", ServerIdUtils.getInstance().getSimulatorName(context));
    }

    @Test
    public void readsChannelIdsFromPackagedConfigAndIdsFromManifest() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1", Util.getChannelIdFromJSON(context));
        assertEquals("0", Util.initADConfig(context));
        assertEquals(110, Util.getIntDataFromXML(context, "LeLanAppId"));
    }
}
