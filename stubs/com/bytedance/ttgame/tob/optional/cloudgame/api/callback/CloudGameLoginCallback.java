// Stand-in for the Douyin (ByteDance) game SDK's CloudGameLoginCallback (not served by any registry).
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;

public interface CloudGameLoginCallback {
    void onResult(int code, String message, CloudGameLoginData data);
}
