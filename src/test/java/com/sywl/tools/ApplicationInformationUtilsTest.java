package com.sywl.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInformationUtilsTest {

    @Test
    public void devStrIsStableAcrossCallsAndInstances() {
        Context context = RuntimeEnvironment.getApplication();
        String devStr = ApplicationInformationUtils.getInstance().getDevStr(context);
        assertFalse(devStr.isEmpty());
        assertEquals(devStr, ApplicationInformationUtils.getInstance().getDevStr(context));
        assertEquals(devStr, new ApplicationInformationUtils().getDevStr(context));
    }
}
