// Stand-in for the aggregator's event bus (com.taldalia.sdk.EventHandler): hands each event to every plug-in's listener.
package com.taldalia.sdk;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventHandler {
    private static final EventHandler INSTANCE = new EventHandler();
    private final Map<String, IEventListener> listeners = new LinkedHashMap<>();

    public static EventHandler getInstance() {
        return INSTANCE;
    }

    public void addListener(IEventListener listener, String tag) {
        listeners.put(tag, listener);
    }

    public void makeCallLog(String call) {
        TaldaLiaLog.d("call " + call);
    }

    public void raise(Context context, int eventCode, boolean result, String message) {
        TaldaLiaLog.d("event " + eventCode + " " + message);
        for (IEventListener listener : listeners.values()) {
            listener.onEvent(context, eventCode, result, message, null);
        }
    }
}
