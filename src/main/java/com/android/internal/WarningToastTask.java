package com.android.internal;

import android.content.Context;
import android.widget.Toast;

import com.taldalia.sdklibrary.R;

/**
 * Action 2 without an activity: the warning as a toast.
 */
public final class WarningToastTask implements Runnable {
    public final Context context;

    public WarningToastTask(Context context, RiskDecision decision) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, R.string.sy_risk_warning, Toast.LENGTH_LONG).show();
    }
}
