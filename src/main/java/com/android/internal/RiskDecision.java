package com.android.internal;

/**
 * The server's decision on a risk report: whether it hit, and the action to take.
 */
public final class RiskDecision {
    public boolean hit;
    public int action;
}
