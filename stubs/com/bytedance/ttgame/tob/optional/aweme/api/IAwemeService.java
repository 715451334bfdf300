// Stand-in for the Douyin (ByteDance) game SDK's IAwemeService (not served by any registry).
package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;

public interface IAwemeService {
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);
}
