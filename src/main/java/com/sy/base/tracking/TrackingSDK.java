package com.sy.base.tracking;

import java.util.UUID;

/**
 * Tracking session: one id per process, sent with every request as rh_session_id.
 */
public class TrackingSDK {
    private static final TrackingSDK INSTANCE = new TrackingSDK();
    private final String sessionId = UUID.randomUUID().toString();

    public static TrackingSDK getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
