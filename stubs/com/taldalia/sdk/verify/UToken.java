// Stand-in for the aggregator's verified login (com.taldalia.sdk.verify.UToken).
package com.taldalia.sdk.verify;

public class UToken {
    private final String sdkUserID;

    public UToken(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }
}
