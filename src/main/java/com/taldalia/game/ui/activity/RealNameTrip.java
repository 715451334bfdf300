/*
 * Shows a real-name reminder screen in one of two modes, chosen by the "is_pay" intent extra. When
 * the extra is false, the screen says the visitor play-time limit has been reached and offers a
 * single confirm button. When it is true, it says unverified accounts cannot top up and offers
 * cancel and confirm. Both confirm buttons call binding(), which opens RealNameActivity and
 * forwards any pay parameters received in "pay_payparams". The back key is ignored, so in visitor
 * mode this class gives the player no way to dismiss the screen.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * 弹出实名提醒
 * 文件名: RealNameTrip
 *
 */
public class RealNameTrip extends BaseActivity {
    private static final String TAG = "RealNameTrip";
    /**
     * Refers to the activity itself; it is only used from onCreate onward, once the activity has a
     * base context, for inflation and resource lookups by name.
     */
    private Context mContext = this;
    private TextView mTvTitle, mExerciseShow;
    private LinearLayout mGoback;
    private Button mRealNameTripCancel, mRealNmaeTripConfirm, mRealNameTripConfirmTwo;
    /**
     * Taken from the "is_pay" extra; false, which is also the default when the extra is absent,
     * selects the visitor time-limit mode.
     */
    private boolean isPay = false;
    /**
     * Null when the caller sends no pay parameters; binding() forwards it only when it is present.
     */
    private LeLanPayParams leLanPayParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife RealNameTrip onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_visitor_bingding"), null);
        // Orientation is requested only when the API level is not Android 8.0 (O); 1002 requests
        // sensor landscape, 1001 requests portrait, and any other value leaves the manifest
        // default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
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

    private void initview() {
        isPay = getIntent().getBooleanExtra("is_pay", false);
        leLanPayParams = (LeLanPayParams) getIntent().getSerializableExtra("pay_payparams");
        mTvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
        mTvTitle.setText(getResources().getString(ResourceUtil.getStringId(mContext, "lelangf_real_name_trips")));
        mGoback = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
        // The back control is hidden so that the screen can only be left through its buttons.
        mGoback.setVisibility(View.GONE);
        //描述信息
        mExerciseShow = (TextView) findViewById(ResourceUtil.getId(mContext, "exercise_show"));
        mRealNameTripCancel = (Button) findViewById(ResourceUtil.getId(mContext, "real_name_trip_cancel"));
        mRealNameTripCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 0 equals Activity.RESULT_CANCELED, so a caller that started this
                // screen for a result sees a dismissal.
                setResult(0);
                finish();
            }
        });
        mRealNmaeTripConfirm = (Button) findViewById(ResourceUtil.getId(mContext, "real_name_trip_confirm"));
        //游戏体验时长已达上限时显示的按钮
        mRealNameTripConfirmTwo = (Button) findViewById(ResourceUtil.getId(mContext, "real_name_trip_confirm_two"));

        if (!isPay) {
            String lelanVisitorDuration = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();
            SpannableString spanText = new SpannableString("您的游戏体验时长已达" + lelanVisitorDuration + "分钟，登记实名信息后可深度体验。");
            // The prefix "您的游戏体验时长已达" is 10 characters long, so the colour starts at index 10 and
            // covers the duration plus the two characters "分钟"; for example, a duration of "60"
            // colours indices 10 to 14, which is "60分钟".
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#f27048")), 10, (12 + lelanVisitorDuration.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mExerciseShow.setText(spanText);
            // Visitor mode shows only the second confirm button, so there is no cancel option.
            mRealNameTripCancel.setVisibility(View.GONE);
            mRealNmaeTripConfirm.setVisibility(View.GONE);
            mRealNameTripConfirmTwo.setVisibility(View.VISIBLE);
        } else {
            mExerciseShow.setText("根据国家规定，未实名认证的账号不得进行充值，请及时登记实名信息。");
            mRealNameTripCancel.setVisibility(View.VISIBLE);
            mRealNmaeTripConfirm.setVisibility(View.VISIBLE);
            mRealNameTripConfirmTwo.setVisibility(View.GONE);
        }

        mRealNmaeTripConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding();
            }
        });
        mRealNameTripConfirmTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding();
            }
        });
    }

    /**
     * The empty body swallows the back key.
     */
    @Override
    public void onBackPressed() {
    }

    //进入实名页面
    private void binding() {
        // When there is no login data or it has no payload, the click does nothing and the
        // reminder stays open.
        LoginData mLoginData = LeLanSDK.getInstance().getLoginData();
        if (mLoginData != null && mLoginData.getData() != null) {
            Intent intent = new Intent(this, RealNameActivity.class);
            intent.putExtra("openmode", "pay");
            intent.putExtra("is_pay", true);
            intent.putExtra("isGameRealName", true);
            intent.putExtra("is_hint", true);
            if (leLanPayParams != null) {
                intent.putExtra("pay_payparams", leLanPayParams);
            }
            // This screen is not finished here, so it stays beneath RealNameActivity and shows
            // again when that activity returns.
            startActivity(intent);
        }
    }

    @Override
    public void gettouchlistenersuccess(Boolean b) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
