// Stand-in for the Douyin (ByteDance) game SDK's entry GBCommonSDK (not served by any registry): never in the cloud, authorises as Douyin does once the player agrees.
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GBCommonSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Activity gameActivity;
    private static boolean inited;

    public static boolean isRunningCloud() {
        return false;
    }

    public static void onCreate(Application application) {
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    public static void init(Activity activity, InitCallback callback) {
        MAIN.post(() -> {
            inited = true;
            callback.onSuccess();
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == IAwemeService.class) {
            return (T) (IAwemeService) (activity, scope, callback) -> {
                if (!inited || gameActivity == null) {
                    return 1;
                }
                String openId = UUID.nameUUIDFromBytes(activity.getPackageName().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                String code = scope + "." + openId + "." + UUID.randomUUID().toString().replace("-", "");
                MAIN.post(() -> callback.onResponse(new AuthResponse(code, 0, "")));
                return 0;
            };
        }
        if (service == IDataLinkService.class) {
            return (T) new IDataLinkService() {
                public boolean onGameActive() {
                    return inited;
                }

                public boolean onAccountLogin(String userId, long loginTime) {
                    return inited;
                }

                public boolean onAccountRegister(String userId) {
                    return inited;
                }
            };
        }
        if (service == ICloudGameService.class) {
            return (T) new ICloudGameService() {
                public boolean isLogin() {
                    return false;
                }

                public void login(com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback callback) {
                    MAIN.post(() -> callback.onResult(-1, "not running in the cloud", null));
                }
            };
        }
        return null;
    }
}
