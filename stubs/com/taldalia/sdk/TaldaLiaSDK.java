// Stand-in for the aggregator SDK that loads the LeLanSDKTransfer plug-in (the host program).
package com.taldalia.sdk;

import android.app.Activity;

public class TaldaLiaSDK {
    private static final TaldaLiaSDK INSTANCE = new TaldaLiaSDK();
    private Activity context;

    public static TaldaLiaSDK getInstance() {
        return INSTANCE;
    }

    public Activity getContext() {
        return context;
    }
}
