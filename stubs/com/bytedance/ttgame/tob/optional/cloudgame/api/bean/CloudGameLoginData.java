// Stand-in for the Douyin (ByteDance) game SDK's CloudGameLoginData (not served by any registry).
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGameLoginData {
    private final String accessToken;

    public CloudGameLoginData(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
