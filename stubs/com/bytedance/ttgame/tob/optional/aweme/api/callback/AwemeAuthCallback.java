// Stand-in for the Douyin (ByteDance) game SDK's AwemeAuthCallback (not served by any registry).
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

public interface AwemeAuthCallback {
    void onResponse(AuthResponse response);
}
