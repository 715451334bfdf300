package com.taldalia.game.utils;

import android.content.Context;

import com.android.internal.EmulatorDetector;

public class FinidHook {

    private static final String[] HOOK_PACKAGES = {"de.robv.android.xposed.installer",
            "org.lsposed.manager", "com.saurik.substrate", "io.va.exposed", "me.weishu.exp"};

    public static boolean isHook(Context context) {
        for (String packageName : HOOK_PACKAGES) {
            if (EmulatorDetector.isPackageInstalled(context, packageName)) {
                return true;
            }
        }
        return SecurityCheckUtil.getSingleInstance().isXposedExistByThrow();
    }
}
