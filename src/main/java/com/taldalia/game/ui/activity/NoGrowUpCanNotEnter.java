/*
 * Blocking notice for a player who is not an adult, shown instead of letting them enter. onCreate
 * chooses the layout through LayoutUtils, applies the configured orientation and calls initview.
 * initview reads the adult flag and the time window from the SDK init info, and closes the screen
 * when the flag is "hidden" or either time is empty. Otherwise it shows a fixed notice with one
 * highlighted span and offers two ways out: ending the whole app, or handing the activity to
 * LeLanSDK.onSwitch.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.DateUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class NoGrowUpCanNotEnter extends BaseActivity {
    private static final String TAG = "NoGrowUpCanNotEnter";
    private TextView mExerciseShow;

    private Context mContext = this;
    private LinearLayout mClose;
    private TextView exit_confirm;

    private void initview() {

        // An adult flag of "hidden" means the notice does not apply, so the screen closes.
        if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
            finish();
        }
        mExerciseShow = (TextView) findViewById(ResourceUtil.getId(mContext, "exercise_show"));
        mClose = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "help_imageview_ll"));
        exit_confirm = (TextView) findViewById(ResourceUtil.getId(mContext, "exit_confirm"));
        exit_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kills this app's own process and then calls System.exit(0), ending the app
                // rather than just this screen.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity to onSwitch before closing it.
                LeLanSDK.getInstance().onSwitch(NoGrowUpCanNotEnter.this);
                finish();
            }
        });

        String lelanNonage_time_st = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_st();
        String lelanNonage_time_end = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_end();

        // Without both a start and an end time, the screen closes.
        if (TextUtils.isEmpty(lelanNonage_time_st) || TextUtils.isEmpty(lelanNonage_time_end)) {
            finish();
        }

        DateUtil.getStringToDate(lelanNonage_time_st, "yyyy-MM-dd HH:mm:ss");
        DateUtil.getStringToDate(lelanNonage_time_end, "yyyy-MM-dd HH:mm:ss");
        String text = "亲爱的玩家，根据国家防沉迷通知的相关要求，您是未成年玩家，仅能在周五、周六、周日和法定节假日的20时至21时登录游戏，在上述时段之外无法进入游戏。\n\n请合理安排游戏时间，保障您的身心健康！";
        SpannableString content = new SpannableString(text);
        // Colours characters 29 through 57 (the end index 58 is exclusive) with #f27048. The
        // offsets count characters of text, so any edit to the text needs matching new offsets.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#f27048")), 29, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExerciseShow.setText(content);
    }

    @Override
    public void gettouchlistenersuccess(Boolean flag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife " + TAG + " onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The base layout name goes through transGoldLayoutName before the id lookup, so the
        // inflated layout may have a different name.
        String noGrowUpHintLayoutName = LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_activity_real_name_nogrowup_hint");
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, noGrowUpHintLayoutName), null);

        // Same orientation rule as the other activities: nothing is requested on API level 26, and
        // other values keep the default.
        if (Build.VERSION.SDK_INT != 26) {
            // 1002: landscape, 1001: portrait
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initview();
    }

    // 这里拦截返回键，不执行super，返回键不起作用
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
