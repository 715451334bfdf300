package com.taldalia.game.utils;

import android.content.Context;

import com.android.internal.EmulatorDetector;

public class CheckEmulatorUtils {

    public static boolean isEmulator(Context context) {
        return !"REAL_DEVICE".equals(EmulatorDetector.detect(context));
    }
}
