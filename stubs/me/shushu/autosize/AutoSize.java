// Stand-in for the renamed AutoSize library: adapts an Activity's density to the configured or a given design size, unless its adaptation was cancelled.
package me.shushu.autosize;

import android.app.Activity;

public final class AutoSize {
    public static void autoConvertDensityOfGlobal(Activity activity) {
        if (!AutoSizeConfig.getInstance().getExternalAdaptManager().isCancelAdapt(activity.getClass())) {
            AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
        }
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (!AutoSizeConfig.getInstance().getExternalAdaptManager().isCancelAdapt(activity.getClass())) {
            AutoSizeCompat.autoConvertDensity(activity.getResources(), sizeInDp, isBaseOnWidth);
        }
    }
}
