/*
 * Wraps a single int that is fixed at construction and cannot change.
 */
package com.android.internal;

public final class AlgorithmBase {
    public final int value;

    public AlgorithmBase(final int value) {
        this.value = value;
    }
}
