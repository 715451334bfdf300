package com.android.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sy.check.plugin.broadcast.BatteryBroadcastReceiver;
import com.sy.check.plugin.utils.BridgeCheatingDetector;

/**
 * Starts the environment checks once detection is on: the native evidence, the battery receiver
 * and the bridge detector.
 */
public final class EnvCheckStarter implements Runnable {
    public static BatteryBroadcastReceiver batteryReceiver;
    public final Context context;

    public EnvCheckStarter(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        RiskContext.context = context;
        EnvEvidence.collect(true);
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryBroadcastReceiver();
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        BridgeCheatingDetector.start();
    }
}
