package com.android.internal;

/**
 * Cache of the signature evidence ("SG").
 */
public final class SignatureEvidence {
    public static volatile String value = "";
}
