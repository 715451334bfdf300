package com.android.internal;

/**
 * Cache of the signature evidence ("SG").
 */
public final class AuthHelper {
    public static volatile String signatureEvidence = "";
}
