// Stand-in for the TapTap SDK's entry TapTapSdk (not served by any registry): keeps the options and the app context.
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {
    private static Context context;
    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions options) {
        if (options.clientId == null || options.clientId.isEmpty()) {
            throw new IllegalArgumentException("clientId is empty");
        }
        TapTapSdk.context = context.getApplicationContext();
        TapTapSdk.options = options;
    }

    public static Context getContext() {
        return context;
    }

    public static String getClientId() {
        return options == null ? null : options.clientId;
    }
}
