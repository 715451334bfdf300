package com.sy.check.plugin.utils;

/**
 * Risk levels; the name of a decision is the level string of a risk report.
 */
public final class RiskDecisionEngine {
    public enum Decision { NONE, SUSPECT, SUSPECT_HIGH, CONFIRMED }
}
