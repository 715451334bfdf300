package com.taldalia.game.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.taldalia.game.popupwindow.FloataccreditDialog;

/**
 * The overlay ("draw over other apps") permission the float window needs: checked, and asked for through FloataccreditDialog.
 */
public class FloatWindowPermission {
    private static final FloatWindowPermission INSTANCE = new FloatWindowPermission();

    public static FloatWindowPermission getInstance() {
        return INSTANCE;
    }

    public boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void applyPermission(final Context context) {
        new FloataccreditDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }).show();
    }

    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }
}
