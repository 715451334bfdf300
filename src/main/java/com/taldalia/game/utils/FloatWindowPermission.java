package com.taldalia.game.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.taldalia.game.popupwindow.FloataccreditDialog;

/**
 * The overlay permission the float window needs: checks it, and asks the player before opening its settings page.
 */
public class FloatWindowPermission {
    private static final FloatWindowPermission INSTANCE = new FloatWindowPermission();

    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    public static FloatWindowPermission getInstance() {
        return INSTANCE;
    }

    public boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public void applyPermission(final Context context) {
        new FloataccreditDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
                }
            }
        }).show();
    }
}
