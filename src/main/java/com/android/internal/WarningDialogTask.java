package com.android.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.sy.check.plugin.utils.CheckManager;
import com.taldalia.sdklibrary.R;

/**
 * Action 2 on an activity: one warning dialog that cannot be dismissed; its button ends the game.
 */
public final class WarningDialogTask implements Runnable {
    public final CheckManager manager;
    public final Context context;

    public WarningDialogTask(CheckManager manager, Context context, RiskDecision decision) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        Activity activity = (Activity) context;
        if (manager.dialogBuilder != null || activity.isFinishing()) {
            return;
        }
        manager.dialogBuilder = new AlertDialog.Builder(activity)
                .setMessage(R.string.sy_risk_warning)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> System.exit(0));
        manager.dialogBuilder.show();
    }
}
