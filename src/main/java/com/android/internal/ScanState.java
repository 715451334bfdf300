/*
 * Mutable holder for a level, a label and an enabled flag.
 */
package com.android.internal;

public final class ScanState {

    public int level;
    public String label;
    public boolean enabled;

    public ScanState() {
    }
}
