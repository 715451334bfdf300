package com.android.internal;

/**
 * Result callback for FormPost. Each run calls exactly one of the two methods.
 */
public interface FormPostCallback {
    void onSuccess(String result);
    void onFailure();
}
