/*
 * Base screen for the SDK's activities. onCreate registers the activity with the ActivityUtil
 * stack and the EditttextUtil touch listener, makes the window fullscreen and immersive, and
 * records display density when MumuUtils.isHorizontalBig6 holds. onDestroy removes the stack entry
 * and dismisses the shared dialog. activityActive is true from onResume until onPause. Subclasses
 * call super.onCreate before their own setContentView, so this window setup runs first.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taldalia.game.listener.TouchListener;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DialogUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.edittextutil.EditttextUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.specialhandle.MumuUtils;

/**
 * TouchListener lets EditttextUtil report back through gettouchlistenersuccess, which is empty
 * here and can be overridden.
 */
public class BaseActivity extends Activity implements TouchListener {
    private static final String TAG = "LeLanSDK BaseActivity";
    protected boolean activityActive = false;
    protected int activityNumbers = 0;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the fade pair replaces the default exit transition.
        overridePendingTransition(ResourceUtil.getAnimId(this, "lelangf_fade_in"), ResourceUtil.getAnimId(this, "lelangf_fade_out"));
    }

    public boolean isActivityActive() {
        return activityActive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityNumbers = activityNumbers + 1;
        EditttextUtil.setTouchListener(BaseActivity.this, this);
        ActivityUtil.getInstance().addActivity(this);//把当前Activity放入栈中

        //1.设置全屏不要状态栏
        final int sdkInt = Build.VERSION.SDK_INT;
        // Transparent bars plus the immersive sticky flags let content draw behind the system bars
        // and keep them hidden; a user swipe shows them only briefly.
        getWindow().setStatusBarColor(0x00000000);
        getWindow().setNavigationBarColor(0x00000000);
        //避免外部修改系统栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        if (sdkInt >= Build.VERSION_CODES.O) {
            // requestWindowFeature must come before any content is set, and that holds here
            // because subclasses call super.onCreate before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams attrs = window.getAttributes();
            // 设置刘海模式 P Android9
            if (sdkInt >= Build.VERSION_CODES.P) {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(attrs);
            // Reads back the flags set above and ORs in LAYOUT_FULLSCREEN, so the earlier
            // immersive flags are kept rather than overwritten.
            int _visibility = window.getDecorView().getSystemUiVisibility();
            _visibility = _visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(_visibility);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 判断当前是否为大6面板，如果是则将系统传过来的目标密度记录下来
        if (MumuUtils.isHorizontalBig6(this)) {
            String target_density = (String) SharedPreferencesUtils.getParam(this, "target_density", "");
            // Only the first recorded density is stored; later creates find the key non-empty and
            // leave it alone, while the current density is still passed on each create.
            if (TextUtils.isEmpty(target_density)) {
                SharedPreferencesUtils.setParam(this, "target_density", String.valueOf(getResources().getDisplayMetrics().density));
            }
            MumuUtils.handleActvitysAdapter(String.valueOf(getResources().getDisplayMetrics().density));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityNumbers = activityNumbers - 1;
        DialogUtils.getInstance().dismissDialog();
        ActivityUtil.getInstance().removeActivity(this);
        if (ActivityUtil.getInstance().activitys.size() > 0)
            LeLanLog.i("打印所有destory：" + ActivityUtil.getInstance().activitys.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, this keeps activityActive true only while the activity is in the
        // foreground.
        activityActive = true;
        MumuUtils.handleActvityOnResumeAdapter(this, String.valueOf(getResources().getDisplayMetrics().density));

    }

    @Override
    public void onPause() {
        super.onPause();
        activityActive = false;
        // Stores this activity's name through JavaMethod each time it is paused, so the value
        // reflects the most recently paused screen.
        JavaMethod.setLastActName(this);//记录上一个activity的类名
    }

    @Override
    public void gettouchlistenersuccess(Boolean hasSoftKeys) {
    }

    public void setActivityActive(boolean activityActive) {
        this.activityActive = activityActive;
    }
}
