/*
 * Immutable holder of three ints fixed once by the constructor.
 */
package com.android.internal;

public final class Triple {

    public final int first;
    public final int second;
    public final int third;

    public Triple(int value, int version, int index) {
        this.first = value;
        this.second = version;
        this.third = index;
    }
}
