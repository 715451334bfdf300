package com.android.internal;

import android.content.Context;

/**
 * The application context of risk control and the latest battery snapshot.
 */
public final class RiskContext {
    public static volatile Context context;
    public static volatile BatterySnapshot battery;
}
