package me.shushu.autosize;

import android.app.Activity;

/** Stand-in for the renamed AutoSize library: adapts an Activity's density to the configured or a given design size. */
public final class AutoSize {
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeCompat.autoConvertDensity(activity.getResources(), sizeInDp, isBaseOnWidth);
    }
}
