// Stand-in for the QQ Connect SDK's com.tencent.tauth.Tencent (not served by any registry): login and shares go to AuthActivity for a result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return start(activity, "login", params, REQUEST_LOGIN);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "shareToQQ", params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "shareToQzone", params, REQUEST_QZONE_SHARE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "publishToQzone", params, REQUEST_QZONE_SHARE);
    }

    private int start(Activity activity, String action, Bundle params, int requestCode) {
        Intent intent = new Intent(activity, AuthActivity.class).putExtras(params)
                .putExtra(AuthActivity.KEY_ACTION, action).putExtra(AuthActivity.KEY_APP_ID, appId);
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        String response = data == null ? null : data.getStringExtra(AuthActivity.KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("ret", -1) == 0) {
                listener.onComplete(json);
            } else {
                listener.onError(new UiError(json.optInt("ret"), json.optString("msg")));
            }
        } catch (Exception e) {
            listener.onError(new UiError(-4, e.getMessage()));
        }
        return true;
    }
}
