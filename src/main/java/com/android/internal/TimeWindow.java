/*
 * Immutable pair of long values named first and second.
 */
package com.android.internal;

public final class TimeWindow {
    public final long first;
    public final long second;

    public TimeWindow(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
