// Stand-in for the TapTap SDK's login AccessToken (not served by any registry).
package com.taptap.sdk.login;

public class AccessToken {
    private final String kid;
    private final String macKey;

    AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public String getKid() {
        return kid;
    }

    public String getTokenType() {
        return "mac";
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return "hmac-sha-1";
    }
}
