// Stand-in for the TapTap SDK's TapTapPurchasedEvent (not served by any registry).
package com.taptap.sdk.core;

import org.json.JSONObject;

public class TapTapPurchasedEvent {
    final String orderId;
    final String productName;
    final int amount;
    final String currency;
    final String paymentMethod;
    final JSONObject properties;

    public TapTapPurchasedEvent(String orderId, String productName, int amount, String currency, String paymentMethod, JSONObject properties) {
        this.orderId = orderId;
        this.productName = productName;
        this.amount = amount;
        this.currency = currency;
        this.paymentMethod = paymentMethod;
        this.properties = properties;
    }
}
