/*
 * Shows minors a notice that today's play time has passed the configured limit, with the limit
 * highlighted in the message. The user can leave only through its two controls, because the back
 * key is ignored. One control ends the whole app process. The other calls the SDK's onSwitch and
 * closes the notice. onCreate sets the screen orientation from LeLanConfig, sets the content view,
 * then calls initview, which needs the views to be in place before it looks them up.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class NoGrowUpHint extends BaseActivity {
    private TextView exit_confirm;
    private TextView mExerciseShow;
    /**
     * The activity itself serves as the Context for resource lookups and the inflater.
     */
    private Context mContext = NoGrowUpHint.this;
    private static final String TAG="NoGrowUpHint";
    private LinearLayout mClose;

    private void initview(){

        Intent intent = getIntent();
        intent.getIntExtra("duration", 0);
        String adult = LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult();
        if ("hidden".equals(adult)) {
            finish();
        }

        mExerciseShow = (TextView) findViewById(ResourceUtil.getId(mContext, "exercise_show"));
        mClose = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "help_imageview_ll"));
        exit_confirm = (TextView) findViewById(ResourceUtil.getId(mContext, "exit_confirm"));
        exit_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kills the current process, and System.exit follows as a second way to end it.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity to the SDK's onSwitch before the notice closes.
                LeLanSDK.getInstance().onSwitch(NoGrowUpHint.this);
                finish();
            }
        });

        // The minute limit comes from the SDK's init info, not from the intent's duration extra.
        int antiAddiction = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonageDuration();
        if (antiAddiction==0){
            finish();
        }
        String text = "您今日累计游戏时间已超过"+antiAddiction+"分钟，根据健康游戏规则，" +
                "您今日将无法体验游戏。请合理安排时间，劳逸结合。";
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f27048"));
        // highlight the minute count and the following unit
        ss.setSpan(span, 12, 14 + String.valueOf(antiAddiction).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExerciseShow.setText(ss);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife NoGrowUpHint onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layouts are found by resource name through ResourceUtil, and the view is inflated with
        // no parent.
        View layoutId = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_real_name_nogrowup_hint"), null);

        // screen_orientation: 1002 = landscape, 1001 = portrait
        if (Build.VERSION.SDK_INT != 26){
            if (LeLanConfig.screen_orientation == 1002){
                Log.e(TAG, "onCreate: 横屏" );
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if (LeLanConfig.screen_orientation == 1001){
                Log.e(TAG, "onCreate: 竖屏" );
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(layoutId);
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void gettouchlistenersuccess(Boolean touch) {

    }

    /**
     * The body is empty and does not call super, so the back key cannot dismiss the notice.
     */
    @Override
    public void onBackPressed(){

    }


}
