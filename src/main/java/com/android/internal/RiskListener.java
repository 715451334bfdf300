package com.android.internal;

/**
 * Listener of the risks that the memory guard reports.
 */
public interface RiskListener {
    void onRisk(int riskType, String category, String description);
}
