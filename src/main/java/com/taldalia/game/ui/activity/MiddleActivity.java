/*
 * Blank activity that starts the QQ login through LoginUtils when launched with type "login", and
 * closes at once for any other type. Every activity result it receives is passed on to LoginUtils,
 * which is how the login flow started from here gets its answer.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;

public class MiddleActivity extends BaseActivity {
    private static final String TAG = "QQActivity";
    private Context mContext = MiddleActivity.this;
    private String type;

    private void initView() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // equals is called on the constant, so a missing type extra is treated as another
        // non-login value and finishes the activity.
        if ("login".equals(type)) {
            LoginUtils.getInstance().qqLogin((Activity) mContext, "login");
        }else{
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code without filtering.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_middle_activity"), null);
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_in"), 0);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(view);

        // initView runs after the layout is set; a non-login type finishes the activity right
        // away.
        initView();
    }
}
