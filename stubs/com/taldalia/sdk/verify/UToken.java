// Stand-in for the aggregator's verified login (com.taldalia.sdk.verify.UToken), built from the plug-in's login result.
package com.taldalia.sdk.verify;

public class UToken {
    private final String sdkUserID;
    private final String sdkUsername;
    private final int isFirstLogin;

    public UToken(String sdkUserID, String sdkUsername, int isFirstLogin) {
        this.sdkUserID = sdkUserID;
        this.sdkUsername = sdkUsername;
        this.isFirstLogin = isFirstLogin;
    }

    public String getUID() {
        return sdkUserID;
    }

    public String getUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return sdkUsername;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public int getIsFirstLogin() {
        return isFirstLogin;
    }
}
