/*
 * Shows a payment reminder: the text passed in the pay_msg intent extra, followed by a fixed
 * sentence about arranging play time. Both the close area and the confirm button finish the
 * activity, and the back key is ignored. onCreate fixes the orientation and sets the layout before
 * initview looks up views in it.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * 付费提示
 */
public class AdultPayHint extends BaseActivity {
    private static final String TAG="AdultPayHint";
    /**
     * Self-reference used as the Context for resource lookups and inside the click listeners.
     */
    private Context mContext = this;
    private LinearLayout mClose;
    private TextView exit_confirm;
    private TextView mExerciseShow;

    private void initview() {
        String pay_msg = getIntent().getStringExtra("pay_msg");
        int id =ResourceUtil.getId(mContext,"exercise_show");
        mExerciseShow = (TextView)findViewById(id);
        id = ResourceUtil.getId(mContext, "help_imageview_ll");
        mClose = (LinearLayout) findViewById(id);
        id = ResourceUtil.getId(mContext, "exit_confirm");
        exit_confirm = (TextView) findViewById(id);
        exit_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdultPayHint.this.finish();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdultPayHint.this.finish();
            }
        });
        // finish() returns normally, so the message text below is still set while the activity is
        // closing.
        if(TextUtils.isEmpty(pay_msg)){
            finish();
        }
        mExerciseShow.setText(pay_msg+"。请合理安排游戏时间，劳逸结合");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife NoGrowUpHint onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int id = ResourceUtil.getLayoutId(mContext, "lelangf_activity_real_name_nogrowup_hint");
        View view = inflater.inflate(id, null);

//判断androidO屏幕旋转的兼容性问题
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

            // Outside Android O, 1001 requests portrait and 1002 sensor landscape; other values
            // leave the orientation unchanged.
            if (LeLanConfig.screen_orientation == 1001) {
                android.util.Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (LeLanConfig.screen_orientation == 1002) {
                android.util.Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // Must come before initview, whose findViewById calls search this layout.
        setContentView(view);
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void gettouchlistenersuccess(Boolean t) {
    }

    /**
     * Empty override, so the back key cannot dismiss the reminder.
     */
    @Override
    public void onBackPressed() {
    }
}
