/*
 * Shows a short login notice with the user's name and icon, then closes itself two seconds after
 * initview runs. onCreate inflates the layout name that LayoutUtils picks, sets orientation from
 * LeLanConfig, fills the views from the "loginUsernameText" and "mImgShowpath" extras and records
 * a login-panel tracking event. Back presses are ignored, so the user cannot dismiss it early with
 * the back key.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;
import com.sy.base.tracking.TrackingEvent;

public class ShowLoginPromptActivity extends BaseActivity {

    private static final String TAG = "ShowLoginPromptActivity";
    private Activity mContext = this;
    private ImageView mImgShow;
    private TextView loginUsername;
    private Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Activity activity = mContext;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mContext != null && mContext instanceof Activity) {
                    mContext.finish();
                }
            }
        }
    };

    public void initview() {
        mImgShow = (ImageView) findViewById(ResourceUtil.getId(mContext, "icon"));

        loginUsername = (TextView) findViewById(ResourceUtil.getId(mContext, "login_username"));
        Intent intent = getIntent();
        String loginUsernameText = intent.getStringExtra("loginUsernameText");
        String mImgShowpath = intent.getStringExtra("mImgShowpath");

        if (!TextUtils.isEmpty(mImgShowpath)) {
            // The path extra is mapped by ShowUtils to a resource id and used as the icon's
            // background.
            mImgShow.setBackgroundResource(ShowUtils.getInstance().showImgId(mContext, mImgShowpath));
        }
        if (!TextUtils.isEmpty(loginUsernameText)) {
            loginUsername.setText(loginUsernameText);
        } else {
            // "guest10001" is shown when no name is passed.
            loginUsername.setText("guest10001");
        }

        // The handler is created during onCreate on the main thread, so finish runs there 2000 ms
        // later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);

    }

    /**
     * Empty on purpose of the code path: back does nothing, and only the timer closes the notice.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Without an inflater there is no layout to show, so the activity closes at once.
        if (null == inflater) {
            finish();
            return;
        }

        View view;
        try {
            // The layout name passes through transGoldLayoutName before lookup. Any Throwable,
            // including a missing resource, closes the activity before setContentView.
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext,
                    LayoutUtils.getInstance()
                            .transGoldLayoutName(mContext, "lelangf_activity_show_login_prompt")),
                    null);
        } catch (Throwable e) {
            // 布局资源缺失情况
            finish();
            return;
        }
        // Skipped on API 26 (O). Otherwise 1002 gives sensor landscape, 1001 gives portrait, and
        // any other value leaves orientation unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        this.setContentView(view);
        //初始化用户名等信息
        initview();
        // Records the panel display with the current time in milliseconds.
        TrackingEvent.uiLoginPanelShow(System.currentTimeMillis());

    }
}
