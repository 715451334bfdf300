// Stand-in for the TapTap SDK's TapTapSdkOptions (not served by any registry).
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    final String clientId;
    final String clientToken;
    final int region;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }
}
