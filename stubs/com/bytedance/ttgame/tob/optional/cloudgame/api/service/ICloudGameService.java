// Stand-in for the Douyin (ByteDance) game SDK's ICloudGameService (not served by any registry).
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;

public interface ICloudGameService {
    boolean isLogin();

    void login(CloudGameLoginCallback callback);
}
