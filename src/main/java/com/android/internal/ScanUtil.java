/*
 * Empty class with only a no-argument constructor; RiskTracker keeps an instance of it.
 */
package com.android.internal;

public final class ScanUtil {

    public ScanUtil() {
    }
}
