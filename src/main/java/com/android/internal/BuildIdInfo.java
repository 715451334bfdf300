package com.android.internal;

import android.os.Build;

/**
 * Build id of the system ("RI").
 */
public final class BuildIdInfo {
    public static String buildId = Build.ID;
}
