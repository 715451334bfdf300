/*
 * Shows a warning dialog with two buttons, and the back key does nothing, so the buttons are the
 * only way out. One button finishes every activity tracked by ActivityUtil and then, half a second
 * later, calls LeLanSDK's onSwitch with the SDK's stored context. The other closes only this
 * screen.
 */
package com.taldalia.game.ui.activity.ecology;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 生态系统专用Activity
 */
public class WarningActivity extends BaseActivity {


    private static final String TAG = "DialogActivity";
    private Context mContext = this;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    private void initView(){
        // 切换
        mTvConfirm =  findViewById(ResourceUtil.getId(mContext, "dialog_button_negative"));
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.getInstance().finishAllActivity();
                // Handler() takes the looper of the click's thread, the main thread, so onSwitch
                // runs there after the activities were asked to finish; it is skipped when the SDK
                // holds no context.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LeLanSDK.getInstance().getContext()!=null){
                            LeLanSDK.getInstance().onSwitch(LeLanSDK.getInstance().getContext());
                        }
                    }
                }, 500);
            }
        });
        // 取消
        mTvCancel = findViewById(ResourceUtil.getId(mContext, "dialog_button_positive"));
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "lelangf_ecology_dialog_warning"));
        initView();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }
}
