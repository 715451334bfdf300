package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class NavigationUtils {

    public static void hideBottomUIMenu(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
