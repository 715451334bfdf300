// Stand-in for the TapTap SDK's TapTapAccount (not served by any registry).
package com.taptap.sdk.login;

public class TapTapAccount {
    private final AccessToken accessToken;

    TapTapAccount(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
