package com.taldalia.game.utils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.WebServiceActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class StartActivityUtil {

    public static void activityJumpNotFinish(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void activityJumpAndFinish(Activity activity, Class<?> cls) {
        activityJumpNotFinish(activity, cls);
        ActivityUtil.getInstance().finishActivity(activity);
    }

    public static void JumpWebServiceActivity() {
        Context context = LeLanSDK.getInstance().getContext();
        Intent intent = new Intent(context, WebServiceActivity.class);
        intent.putExtra("page", "help");
        intent.putExtra("json_params", "{\"notLoginStatue\":true}");
        context.startActivity(intent);
    }
}
