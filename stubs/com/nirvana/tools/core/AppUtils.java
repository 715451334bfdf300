// Stand-in for the operator one-key login SDK's com.nirvana.tools.core.AppUtils (not served by any registry).
package com.nirvana.tools.core;

import android.app.Activity;

public class AppUtils {
    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }
}
