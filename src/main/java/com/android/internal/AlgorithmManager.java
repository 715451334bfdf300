package com.android.internal;

/**
 * Result callback for AlgorithmHelper. Each run calls exactly one of the two methods.
 */
public interface AlgorithmManager {
    void onSuccess(String result);
    void onFailure();
}
