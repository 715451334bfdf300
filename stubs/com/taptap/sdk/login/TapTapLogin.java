// Stand-in for the TapTap SDK's TapTapLogin (not served by any registry): authorises as TapTap does once the player agrees.
package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TapTapLogin {
    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TapTapSdk.getClientId() == null) {
            main.post(() -> callback.onFail(new TapTapException("TapTapSdk is not initialised")));
            return;
        }
        // the player signed in to TapTap on this device: the same openid for the same app, each login a fresh token
        String openId = UUID.nameUUIDFromBytes((TapTapSdk.getClientId() + ":" + activity.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String kid = openId + "." + UUID.randomUUID().toString().replace("-", "");
        AccessToken token = new AccessToken(kid, UUID.randomUUID().toString().replace("-", ""));
        main.post(() -> callback.onSuccess(new TapTapAccount(token)));
    }
}
