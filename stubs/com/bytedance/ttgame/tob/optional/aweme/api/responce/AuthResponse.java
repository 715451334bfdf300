// Stand-in for the Douyin (ByteDance) game SDK's AuthResponse (not served by any registry).
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

public class AuthResponse {
    public static final int ERROR_CANCEL = -2;
    public String authCode;
    public int errorCode;
    public String errorMsg;

    public AuthResponse(String authCode, int errorCode, String errorMsg) {
        this.authCode = authCode;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isCancel() {
        return errorCode == ERROR_CANCEL;
    }
}
