/*
 * Mutable holder of public counters, ratios and weights, with no behaviour.
 */
package com.android.internal;

public final class DetectionStats {
    public int hits;
    public double ratio;
    public int count;
    public int level;
    public int flags;
    public double weight;
}
