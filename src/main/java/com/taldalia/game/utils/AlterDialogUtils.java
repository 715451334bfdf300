package com.taldalia.game.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows the one notice dialog that explains a permission request, until the answer comes back.
 */
public class AlterDialogUtils {
    private static final AlterDialogUtils INSTANCE = new AlterDialogUtils();
    private AlertDialog dialog;

    public static AlterDialogUtils getInstance() {
        return INSTANCE;
    }

    public void showDialog(Activity activity, String message) {
        dismissDialog();
        dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false).create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
