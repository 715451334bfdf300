/*
 * Shows the screen that follows a failed real-name check. It inflates a layout looked up by
 * resource name and sets the screen orientation from the shared config. It then renders how many
 * verification attempts remain, read from the "remain_time" extra that RealNameHint fills from the
 * server's surplus count on code 2210. One text control opens the contact-service dialog, and the
 * goback control finishes this activity.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.popupwindow.ContactServiceDialog;
import com.taldalia.game.utils.ResourceUtil;

public class RealNameFailureActivity extends BaseActivity {
    private static final String TAG = "RealNameFailureActivity";
    /**
     * Holds the activity itself, so resource lookups and the dialog use this screen as their
     * context.
     */
    private Context mContext = this;
    private RelativeLayout mRealBack;
    private TextView showremaintime;
    private TextView callservice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mLayout = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext,
                "lelangf_real_name_failure"), null);
        // Orientation is requested only when the API level is not 26. Config value 1002 asks for
        // sensor-driven landscape and 1001 for portrait; any other value leaves the orientation
        // unchanged.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {   //横屏
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {  //竖屏
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(mLayout);
        initview();
    }

    private void initview() {
        // Defaults to 0 when the extra is absent, so the text then shows zero attempts left.
        int remaintimes = getIntent().getIntExtra("remain_time", 0);
        mRealBack = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
        showremaintime = (TextView) findViewById(ResourceUtil.getId(mContext, "show_remain_time"));

        String remaintime = "（还剩余" + remaintimes + "次认证机会）";
        SpannableString spannableString = new SpannableString(remaintime);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                Color.parseColor("#ff6363"));
        // The prefix （还剩余 is four characters long, so the span from 4 to 5 colors the one
        // character right after it. For 3 remaining, the text is （还剩余3次认证机会） and only the 3 is
        // drawn in #ff6363.
        spannableString.setSpan(foregroundColorSpan, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        showremaintime.setText(spannableString);
        callservice = (TextView) findViewById(ResourceUtil.getId(mContext, "connect_service"));
        callservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, using this activity as its context.
                ContactServiceDialog contactServiceDialog = new ContactServiceDialog(mContext);
                contactServiceDialog.show();
            }
        });

        mRealBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
