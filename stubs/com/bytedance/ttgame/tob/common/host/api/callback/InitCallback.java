// Stand-in for the Douyin (ByteDance) game SDK's InitCallback (not served by any registry).
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
