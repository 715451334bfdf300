// Stand-in for the aggregator's event listener (com.taldalia.sdk.IEventListener).
package com.taldalia.sdk;

import android.content.Context;

public interface IEventListener {
    void onEvent(Context context, int eventCode, boolean result, String message, Object extenal);
}
