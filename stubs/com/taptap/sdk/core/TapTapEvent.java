// Stand-in for the TapTap SDK's analytics TapTapEvent (not served by any registry): logs what it would report.
package com.taptap.sdk.core;

import android.util.Log;

import org.json.JSONObject;

public class TapTapEvent {
    private static final String TAG = "TapTapEvent";
    private static String userId;

    public static void setUserId(String userId, JSONObject properties) {
        TapTapEvent.userId = userId;
        Log.d(TAG, "user " + userId + " " + properties);
    }

    public static void logPurchasedEvent(TapTapPurchasedEvent event) {
        if (TapTapSdk.getClientId() == null) {
            throw new IllegalStateException("TapTapSdk is not initialised");
        }
        Log.d(TAG, "purchase by " + userId + ": " + event.orderId + " " + event.productName + " "
                + event.amount + " " + event.currency + " " + event.paymentMethod + " " + event.properties);
    }
}
