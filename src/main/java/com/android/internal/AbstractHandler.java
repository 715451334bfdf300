package com.android.internal;

/**
 * Listener of the risks that the memory guard reports.
 */
public interface AbstractHandler {
    void onRisk(int riskType, String category, String description);
}
