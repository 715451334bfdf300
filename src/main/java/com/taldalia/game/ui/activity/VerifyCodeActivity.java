/*
 * Shows an image captcha for the purpose named by the intent extra "type" and hands the typed
 * answer back to the caller. onCreate picks a black-gold or a normal layout from UserUtils. It
 * sets the orientation from LeLanConfig.screen_orientation, then calls initview, which wires the
 * buttons and fetches the first captcha. getNumberVerifyCode runs again each time the change row
 * is tapped. Confirm with non-empty input ends the activity with RESULT_OK and the extras
 * "verify_code" and "verify_type".
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.NumberVerifyListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeActivity extends BaseActivity {

    private Context mContext = this;
    private LinearLayout mLlChange;
    private TextView mTvChange;
    private ImageView mImgChange;
    private Button mBtConfirm;
    private RelativeLayout mRlClose;

    private EditText mEdtVerify;

    /**
     * The captcha purpose from the intent. It is sent to the server as "func" and returned
     * unchanged as "verify_type".
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = null;

        // Black-gold users get their own captcha layout; both layouts must contain the same view
        // ids that initview looks up.
        boolean blackGoldUser = UserUtils.isBlackGoldUser(mContext);
        if (blackGoldUser) {
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_gold_activity_verify_code"), null);
        } else {
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_verify_code"), null);
        }

        // On API 26 no orientation is requested. Otherwise 1002 gives sensor landscape, 1001 gives
        // portrait, and any other value leaves the orientation unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 1002: 横屏, 1001: 竖屏
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e("onCreate: 横屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        this.setContentView(view);
        initview();
    }

    /**
     * Asks the server for a new captcha and shows it in mImgChange, or shows a toast with the
     * reason when it fails.
     */
    private void getNumberVerifyCode() {

        Map<String, String> params = new HashMap<>();
        // If the "type" extra is missing, type is null and is still put in the map, because
        // HashMap accepts null values.
        params.put("func", type);
        AsynchronousOperationUtil.getNumberVerifyCode(params, new NumberVerifyListener() {
            @Override
            public void onGetNumberVerifyCodeSuccess(NumberVerifyInfo verifyInfo) {
                if (verifyInfo != null) {
                    // Code 0 means success; any other code shows the server's own message.
                    if (verifyInfo.getCode() == 0) {
                        try {
                            // The captcha is expected as "prefix,base64payload", and only the text
                            // after the first comma is decoded. If there is no comma, indexing [1]
                            // throws and the catch shows the failure toast.
                            String img = verifyInfo.getData().getCaptcha().split(",")[1];
                            byte[] imgBytes = Base64.decode(img, Base64.DEFAULT);
                            // BitmapFactory returns null rather than throwing for bytes it cannot
                            // decode, and setImageBitmap(null) just leaves the image empty.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                            mImgChange.setImageBitmap(bitmap);
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showInfo(mContext, "验证码获取失败，请稍后再试");
                        }

                    } else {
                        ToastUtil.showInfo(mContext, verifyInfo.getMessage());
                    }
                } else {
                    ToastUtil.showInfo(mContext, "验证码获取失败，请稍后再试");
                }

            }
        });
    }

    private void initview() {

        type = getIntent().getStringExtra("type");
        mTvChange = (TextView) findViewById(ResourceUtil.getId(mContext, "change_verify_code"));
        // Setting the flags replaces all existing paint flags with the underline flag alone.
        mTvChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mImgChange = (ImageView) findViewById(ResourceUtil.getId(mContext, "img_verify_code"));
        mLlChange = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "change_ll"));
        mRlClose = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "close_rl"));
        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNumberVerifyCode();
            }
        });

        mBtConfirm = findViewById(ResourceUtil.getId(mContext, "confirm"));
        mEdtVerify = findViewById(ResourceUtil.getId(mContext, "verify_code_input"));
        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only completely empty input is rejected; whitespace-only text passes and is
                // returned as is.
                if (TextUtils.isEmpty(mEdtVerify.getText().toString())) {
                    ToastUtil.showInfo(mContext, "验证码输入不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("verify_code",mEdtVerify.getText().toString());
                    intent.putExtra("verify_type",type);
                    // The result is set before finish so the calling activity receives it in
                    // onActivityResult.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        // The first captcha is fetched as soon as the views are wired, so the image is filled
        // without any tap.
        getNumberVerifyCode();
    }

    public void onConfirmInput() {
    }
}
