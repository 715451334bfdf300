/*
 * Runs a forgot-password page: the user enters a phone number, asks for an SMS code, then types
 * the code and a new password and submits them, and on success the page logs in with the phone
 * number and the password the server returns. onCreate inflates the layout and calls initview,
 * which binds the views and wires every focus, text and click listener. SMS requests go out
 * through AsynchronousOperationUtil and come back through smsCodelistener, which starts the
 * countdown thread on success or runs a verification step for codes 2604 and 2605 and resends.
 * Reset requests come back through resetPwdListener. The phone field, the countdown counters and
 * the SMS phone used in tracking are shared between these callbacks, the click handlers and the
 * countdown thread.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.params.StringAccumulator;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for resetting a password by SMS code; the back key is disabled, so the page is left
 * through the top-left layout or by the login started after a successful reset.
 */
public class ForgetActivity extends BaseActivity {

    private static final String TAG = "ForgetActivity";

    /**
     * Get-code button; it is disabled while a request is in flight and during the countdown, and
     * its text is swapped between the label and the remaining seconds.
     */
    private TextView btngetsmscode;
    private LinearLayout helprl;
    private LinearLayout gobackimage;
    private RelativeLayout lookpswimageLy;
    private ImageView lookpswimage;
    private EditText phoneed;
    private EditText smscodeed;
    private EditText psw_ed;

    private ImageView mImgDeletePhone;
    private ImageView mImgDeleteCode;
    private ImageView mImgDeletePsw;
    private TextView submitfindpswbtn;

    // 用于监听键盘状态
    private KeyboardLayout keyboardLayout;
    /**
     * Trimmed phone from the last get-code or submit click; the SMS retry path and the login after
     * a reset read this value, not the current field text.
     */
    private String phone;
    private String smscode;
    /**
     * 记住当前会话手机号，用于短信发送统计；统计异常不影响原流程。
     */
    private volatile String smsReportPhone = "";

    /**
     * Stores the phone for tracking, turning null into an empty string so smsPhoneExt never puts
     * null into the map.
     */
    private void rememberSmsPhone(String phoneNumber) {
        smsReportPhone = phoneNumber == null ? "" : phoneNumber;
    }

    /**
     * Sends the click event with the phone map first; if that call throws anything, it falls back
     * to the overload without the map, and a second failure is swallowed so tracking can never
     * break the click handler.
     */
    private void reportSmsSendClick(int smsType, String pageName) {
        try {
            TrackingEvent.uiSmsSendClick(smsType, pageName, System.currentTimeMillis(), smsPhoneExt());
        } catch (Throwable t) {
            try {
                TrackingEvent.uiSmsSendClick(smsType, pageName, System.currentTimeMillis());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Same two-step fallback as reportSmsSendClick, for the result of an SMS request; success is
     * passed as 1 or 0 and errorMessage is empty on success.
     */
    private void reportSmsSendCallback(int success, String errorMessage, String pageName) {
        try {
            TrackingEvent.uiSmsSendCallback(success, errorMessage, pageName, System.currentTimeMillis(), smsPhoneExt());
        } catch (Throwable t) {
            try {
                TrackingEvent.uiSmsSendCallback(success, errorMessage, pageName, System.currentTimeMillis());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Builds the extra map with a single phone_number entry, for example
     * {phone_number=13800000000} after a click with that number.
     */
    private Map<String, String> smsPhoneExt() {
        HashMap<String, String> ext = new HashMap<>(2);
        ext.put("phone_number", smsReportPhone == null ? "" : smsReportPhone);
        return ext;
    }
    private String password;
    private TextView mTvBackTitle,mTvTitle;
    /**
     * Shared between the countdown thread, which decrements it, and the UI runnable, which reads
     * it; volatile so each side sees the other's writes.
     */
    private volatile int countdown = 62;
    /**
     * Cleared by the UI runnable when the count goes below zero and by onDestroy, either of which
     * ends the worker loop.
     */
    private volatile boolean isCounting = true;//标记当前倒计时状态
    /**
     * Bumped by each new countdown so an older worker thread sees a mismatch and stops instead of
     * running alongside the new one.
     */
    private volatile int countGeneration = 0;
    /**
     * Set at construction to this activity and used as the context for resources, toasts and
     * intents throughout.
     */
    private Context mContext = this;
    private ImageView titleImg;
    /**
     * Set in initview from the init info when its result flag is true, otherwise to the literal
     * hidden.
     */
    private String cardauthname;
    private Boolean result;
    private ImageView gobackIv;
    // 密码是否明文显示
    private Boolean flag = Boolean.FALSE;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        LeLanLog.i("ActivityLife ForgetActivity onCreate");
        // The layout name goes through transGoldLayoutName before the id lookup, so the themed
        // variant of the dialog layout is inflated when that helper maps to one.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_forget_dialog")), null);
        // Orientation is only forced when the device is not on Android 8.0 (API 26); on that
        // release the requested orientation is left alone.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 1002 maps to sensor landscape and 1001 to portrait; any other value leaves the
            // orientation unchanged.
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // Records that the forgot-password page was shown, under the same page name used by every
        // other event here.
        TrackingEvent.uiMethodSwitch("ForgetPwdPage", System.currentTimeMillis());
        initview();

    }

    //获得短信验证码倒计时
    private void fogetpswgtsmsbtn() {
        // Must be set true before the thread starts, or a stale false left by an earlier finished
        // countdown would make the new loop exit at once.
        isCounting = true;
        // The worker captures its own generation number; calling this again while one countdown
        // runs makes the older loop fail its check and stop.
        final int generation = ++countGeneration;
        // Example: with 62, the first tick after one second shows 61S, the button reaches 0S after
        // 62 ticks, and the 63rd tick sees -1 and restores it.
        countdown = 62;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop stops once the UI runnable sees countdown below 0 and clears
                // isCounting, a newer countdown starts, or the page is destroyed. The button shows
                // the remaining seconds down to 0S and is restored on the tick that reaches -1.
                while (isCounting && generation == countGeneration) {
                    // The decrement happens before the sleep, so the value posted after each
                    // second is already one lower than the last one shown.
                    countdown--;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // View changes must run on the main thread, so each tick posts a runnable;
                    // that runnable reads countdown when it runs, not when it was posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //倒计时结束后恢复按钮，否则显示剩余秒数
                            if (countdown < 0) {
                                isCounting = false;
                                // Re-enabling here is what ends the cooldown; the click handler
                                // disabled the button and the success path of smsCodelistener left
                                // it disabled.
                                btngetsmscode.setEnabled(true);
                                // Both branches choose the text color by account type: the gold
                                // title color for black-gold users, otherwise the blue button
                                // color.
                                if (UserUtils.isBlackGoldUser(mContext)) {
                                    btngetsmscode.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_gold_title_color")));
                                } else {
                                    btngetsmscode.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityBlueButton")));
                                }
                                btngetsmscode.setText(LanguageUtil.showString(mContext, "lelangf_get_message_code"));

                            } else {
                                if (UserUtils.isBlackGoldUser(mContext)) {
                                    btngetsmscode.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_gold_title_color")));
                                } else {
                                    btngetsmscode.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityBlueButton")));
                                }
                                btngetsmscode.setText(countdown + "S");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the worker loop stop at its next check instead of updating the
        // views of a destroyed page.
        isCounting = false;
    }

    /**
     * Binds every view by a name resolved through ResourceUtil and wires all listeners; called
     * once from onCreate after setContentView, since findViewById needs the content in place.
     */
    private void initview() {
        btngetsmscode = (TextView) findViewById(ResourceUtil.getId(mContext, "btn_getsmscode"));

        lookpswimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "pswlook_image"));
        lookpswimageLy = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "pswlook_image_layout"));
        phoneed = (EditText) findViewById(ResourceUtil.getId(mContext, "phone_ed"));

        smscodeed = (EditText) findViewById(ResourceUtil.getId(mContext, "smscode_ed"));

        psw_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "newpsw_ed"));

        submitfindpswbtn = (TextView) findViewById(ResourceUtil.getId(mContext, "account_password_findbtn"));

        // Despite its name, this field holds the help_imageview_ll layout, and its click opens
        // SMSRegister; helprl holds the goback layout and opens the help service.
        gobackimage = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "help_imageview_ll"));
        gobackimage.setVisibility(View.VISIBLE);
        helprl = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "goback"));

        keyboardLayout = (KeyboardLayout) findViewById(ResourceUtil.getId(mContext, "smsphone_rl"));

        //页面标题
        mTvTitle = findViewById(ResourceUtil.getId(mContext,"title"));
        mTvTitle.setText(ResourceUtil.getStringId(mContext,"lelangf_forget_password"));
        //标题图片
        titleImg = findViewById(ResourceUtil.getId(mContext,"image"));
        // The title image is hidden but keeps its space, and the text title is shown in its place.
        titleImg.setVisibility(View.INVISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(ResourceUtil.getStringId(mContext, "lelangf_forget_password"));

        //手机号删除按钮
        mImgDeletePhone = findViewById(ResourceUtil.getId(mContext,"delete_phone"));
        //验证码删除按钮
        mImgDeleteCode = findViewById(ResourceUtil.getId(mContext,"delete_code"));
        //密码删除按钮
        mImgDeletePsw = findViewById(ResourceUtil.getId(mContext,"delete_psw"));
        //帮助图标
        gobackIv = findViewById(ResourceUtil.getId(mContext,"gobackIv"));

        // The help entry shows only when the init info reports display; INVISIBLE keeps its space
        // in the layout, and the click listener below is attached either way.
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())) {
            helprl.setVisibility(View.VISIBLE);
            if (UserUtils.isBlackGoldUser(mContext)) {
                gobackIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_gold_help_icon"));
            } else {
                gobackIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_help_icon"));
            }
        } else {
            helprl.setVisibility(View.INVISIBLE);
        }
        helprl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.JumpWebServiceActivity();
            }
        });
        // Puts the cursor at the end when the phone field already holds text at setup; an empty
        // field is left alone.
        if (phoneed.getText().toString().length() > 0) {
            phoneed.setSelection(phoneed.getText().toString().length());
        }
        /**
         * 手机号输入框焦点变化监听
         */
        phoneed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (phoneed.getText().toString().length() > 0) {
                        mImgDeletePhone.setVisibility(View.VISIBLE);
                    }
                    mImgDeletePsw.setVisibility(View.GONE);
                    mImgDeleteCode.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                    smscodeed.clearFocus();
                }
            }
        });

        /*
        手机号变化监听
         */
        phoneed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String msg = s.toString();
                // The delete icon shows only when the field is focused and not empty; when text is
                // cleared or set while the field is unfocused, the icon is hidden.
                if (phoneed.hasFocus() && msg.length() > 0) {

                    mImgDeletePhone.setVisibility(View.VISIBLE);
                    mImgDeletePsw.setVisibility(View.GONE);
                    mImgDeleteCode.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                    smscodeed.clearFocus();

                } else {
                    //删除按钮消失
                    mImgDeletePhone.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 验证码输入框焦点变化监听
         */
        smscodeed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (smscodeed.getText().toString().length() > 0) {
                        mImgDeleteCode.setVisibility(View.VISIBLE);
                    }
                    mImgDeletePsw.setVisibility(View.GONE);
                    mImgDeletePhone.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                    phoneed.clearFocus();
                }
            }
        });
        /*
        验证码变化监听
         */
        smscodeed.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
                String str1 = p1.toString();
                // Visible only while the code field has focus and text, so clearing the field
                // through its delete icon also hides the icon here.
                if (smscodeed.hasFocus() && str1.length() > 0) {

                    mImgDeleteCode.setVisibility(View.VISIBLE);
                    mImgDeletePsw.setVisibility(View.GONE);
                    mImgDeletePhone.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                    phoneed.clearFocus();

                } else {
                    mImgDeleteCode.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 密码输入框焦点变化监听
         */
        psw_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (psw_ed.getText().toString().length() > 0) {
                        mImgDeletePsw.setVisibility(View.VISIBLE);
                    }
                    mImgDeleteCode.setVisibility(View.GONE);
                    mImgDeletePhone.setVisibility(View.GONE);
                    phoneed.clearFocus();
                    smscodeed.clearFocus();
                }
            }
        });

        /**
         * 密码变化监听
         */
        psw_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String msg = s.toString();
                // While the password field has focus and text, the other fields lose focus and
                // only the password delete icon stays visible.
                if (psw_ed.hasFocus() && msg.length() > 0) {

                    mImgDeletePsw.setVisibility(View.VISIBLE);
                    mImgDeleteCode.setVisibility(View.GONE);
                    mImgDeletePhone.setVisibility(View.GONE);
                    phoneed.clearFocus();
                    smscodeed.clearFocus();

                } else {
                    //删除按钮消失
                    mImgDeletePsw.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 手机号删除按钮
         */
        mImgDeletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the phone watchers, which already hide the icon;
                // requestFocus then brings the cursor back to the field.
                phoneed.setText("");
                phoneed.requestFocus();
                mImgDeletePhone.setVisibility(View.GONE);
            }
        });
        /**
         * 验证码删除按钮
         */
        mImgDeleteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smscodeed.setText("");
                smscodeed.requestFocus();
                mImgDeleteCode.setVisibility(View.GONE);
            }
        });
        /**
         * 密码删除按钮
         */
        mImgDeletePsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psw_ed.setText("");
                psw_ed.requestFocus();
                mImgDeletePsw.setVisibility(View.GONE);
            }
        });

        // The new password starts masked; this matches flag starting false.
        psw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
        addLayoutListener();
        // The result flag decides whether cardauthname comes from the init info or becomes hidden.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        } else {
            cardauthname = "hidden";
        }

        gobackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens SMSRegister with only_phone_login set to true; finish runs even if
                    // starting it throws, so this page closes either way.
                    Intent msIntent = new Intent(mContext, SMSRegister.class);
                    msIntent.putExtra("only_phone_login",true);
                    mContext.startActivity(msIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        // Toggles between masked and plain text with the matching eye icon, then moves the cursor
        // to the end because swapping the transformation method resets the selection.
        lookpswimageLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击密码的图标
                if (flag) {
                    flag = false;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_account_list_eye")));
                    //隐藏密码
                    psw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //隐藏后光标默认在密码的最后
                    psw_ed.setSelection(psw_ed.getText().toString().length());
                } else {
                    flag = true;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_show")));
                    //显示密码
                    psw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //显示密码后光标默认在密码的最后
                    psw_ed.setSelection(psw_ed.getText().toString().length());
                }
            }
        });
        // A view keeps only one focus listener, so this replaces the phone listener set above;
        // from here on, gaining focus clears only the password field's focus, not the code
        // field's.
        phoneed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { // 获得焦点
                    psw_ed.clearFocus();
                    if (phoneed.getText().toString().length() > 0) {
                        mImgDeletePhone.setVisibility(View.VISIBLE);
                    }
                    mImgDeletePsw.setVisibility(View.GONE);
                    mImgDeleteCode.setVisibility(View.GONE);
                }
            }
        });
        // Text watchers are added, not replaced, so this runs after the earlier phone watcher and
        // only clears password focus again.
        phoneed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (phoneed.hasFocus()   && str.length() > 0) {
                    psw_ed.clearFocus();
                }
            }
        });
        // Replaces the earlier password focus listener; this one clears only the phone field's
        // focus before updating the icons.
        psw_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { // 获得焦点
                    phoneed.clearFocus();
                    if (psw_ed.getText().toString().length() > 0) {
                        mImgDeletePsw.setVisibility(View.VISIBLE);
                    }
                    mImgDeleteCode.setVisibility(View.GONE);
                    mImgDeletePhone.setVisibility(View.GONE);
                }
            }
        });
        // Added alongside the earlier password watcher, so both run on every edit.
        psw_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 去除密码中的空格
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    psw_ed.setText(sb.toString());
                    // The cursor goes back to the edit start, clamped to the new length; typing a
                    // space at the end of abc gives start 3 and length 3, so the cursor stays at
                    // 3.
                    int pos = start;
                    if (psw_ed.getText() != null) {
                        int max = psw_ed.getText().length();
                        pos = (start >= 0) ? Math.min(pos, max) : 0;
                    } else {
                        pos = 0;
                    }
                    psw_ed.setSelection(pos);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Replaces the earlier code focus listener; this one clears focus from both other fields.
        smscodeed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { // 获得焦点
                    phoneed.clearFocus();
                    psw_ed.clearFocus();
                    if (smscodeed.getText().toString().length() > 0) {
                        mImgDeleteCode.setVisibility(View.VISIBLE);
                    }
                    mImgDeletePsw.setVisibility(View.GONE);
                    mImgDeletePhone.setVisibility(View.GONE);
                }
            }
        });
        btngetsmscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送短信验证码
                phone = phoneed.getText().toString().trim();
                // The phone is recorded and the click is reported before validation, so an empty
                // or malformed number is still tracked as a send attempt with that phone.
                rememberSmsPhone(phone);
                reportSmsSendClick(1, "ForgetPwdPage");
                if (TextUtils.isEmpty(phone)) {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_phone_null_remind"), "ForgetPwdPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_phone_null_remind"));
                } else if (!GeneralUtils.isMatchered(phone)) {
                    TrackingEvent.uiInputError("手机号码格式错误，请重新输入", "ForgetPwdPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, "手机号码格式错误，请重新输入");
                } else {
                    // Disabled before the request so repeated taps cannot send duplicates;
                    // smsCodelistener either re-enables it or starts the countdown that does.
                    btngetsmscode.setEnabled(false);

                    // Type 1 here matches LeLanConfig.getsms_type(1) used in the submit map and
                    // the retry path, so the code is requested and checked under the same type.
                    AsynchronousOperationUtil.getSpecialSMScode(phone, 1, smsCodelistener);
                }
            }
        });
        submitfindpswbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingEvent.uiLoginSubmitClick("ForgetPwdPage", System.currentTimeMillis());
                //取回密码
                phone = phoneed.getText().toString().trim();
                // Unlike the phone, the code and password are not trimmed; spaces are already
                // removed from the password by its watcher.
                smscode = smscodeed.getText().toString();
                password = psw_ed.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smscode) ||
                        TextUtils.isEmpty(password)) {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_info_null_remind"), "ForgetPwdPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_info_null_remind"));
                } else {
                    // The length bounds are inclusive: 6 to 20 characters pass, so a 5-character
                    // password is rejected and a 20-character one is sent.
                    if (password.length() < 6 || password.length() > 20) {
                        TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_password_length_remind"), "ForgetPwdPage", System.currentTimeMillis());
                        ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_password_length_remind"));
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("sms_type", LeLanConfig.getsms_type(1));
                        map.put("phone_number", phone);
                        map.put("code", smscode);
                        map.put("password", password);
                        // Blocks repeat submits until resetPwdListener restores clickability in
                        // either of its callbacks.
                        submitfindpswbtn.setClickable(false);
                        AsynchronousOperationUtil.findpassword(map, resetPwdListener);
                    }
                }
            }
        });
    }

    /**
     * Handles replies to both get-code calls; the retry path passes this same listener again, so a
     * further 2604 or 2605 starts another verification round.
     */
    public SmsCodelistener smsCodelistener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String message = allbackinfo.getMessage();
            // On code 0 the button stays disabled, and the countdown started here re-enables it
            // when it runs out.
            if (code == 0) {
                reportSmsSendCallback(1, "", "ForgetPwdPage");
                fogetpswgtsmsbtn();
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_get_phone_code_success"));
            } else if (code == 2604 || code == 2605) {
                reportSmsSendCallback(0, message, "ForgetPwdPage");
                // For codes 2604 and 2605 the button is re-enabled, and VerifyCodeUtils runs the
                // sms verification step; on success the request is sent again.
                btngetsmscode.setEnabled(true);
                VerifyCodeUtils.getInstance().getCode(ForgetActivity.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> codeMap) {
                        // The verification result map is extended with the same SMS type and the
                        // phone from the last click, then sent through the map overload of
                        // getSpecialSMScode.
                        codeMap.put("sms_type", LeLanConfig.getsms_type(1));
                        codeMap.put("phone_number", phone);
                        rememberSmsPhone(phone);
                        btngetsmscode.setEnabled(false);
                        AsynchronousOperationUtil.getSpecialSMScode(codeMap, smsCodelistener);
                    }
                });

            } else {
                reportSmsSendCallback(0, message, "ForgetPwdPage");
                btngetsmscode.setEnabled(true);
                // Any other nonzero code shows the server message and re-enables the button
                // without starting a countdown.
                ToastUtil.showInfo(mContext, message);
            }
        }

        @Override
        public void ongetsmscodeFailed(String errorMesg) {
            // A transport failure is reported with its error text, but the toast shows a generic
            // network message instead of that text.
            reportSmsSendCallback(0, errorMesg, "ForgetPwdPage");
            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_net_request_error"));
        }
    };

    /**
     * Handles the reset reply; both callbacks make the submit button clickable again before doing
     * anything else.
     */
    private ResetPwdListener resetPwdListener = new ResetPwdListener() {
        @Override
        public void getreserpswerror() {
            submitfindpswbtn.setClickable(true);
        }

        @Override
        public void getresetpswsucceess(ResetPwdInfo resetPwdInfo) {
            submitfindpswbtn.setClickable(true);
            int code = resetPwdInfo.getCode();
            String msg = resetPwdInfo.getMessage();
            Log.e(TAG, "getresetpswsucceess: msg   >>   " + msg);

            // On code 0 the password from the reply data, together with the phone from the last
            // submit, is used to log in straight away, and LoginUtils supplies the listener for
            // that login.
            if (code == 0) {
                String name =resetPwdInfo.getData().getPassword();
                HashMap<String, String> loginmap = new HashMap<>();
                loginmap.put("name", phone);
                loginmap.put("password", name);
                // Each channel value falls back to the one from Util when its LeLanConfig field is
                // 0; the ad channel id also goes through StringAccumulator.appendAndPut with the
                // key ad_channel_id before the channel id is appended.
                loginmap.put("channel_id", StringAccumulator.appendAndPut(new StringBuilder(),LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(ForgetActivity.this) : LeLanConfig.ad_channel_id, "", loginmap, "ad_channel_id").append(LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(ForgetActivity.this) : LeLanConfig.channel_id).append("").toString());
                AsynchronousOperationUtil.Alllogin(mContext, loginmap,
                        0,
                        LoginUtils.getInstance().loginToListen(ForgetActivity.this, null, false, false));
            } else {
                // A nonzero code shows the server message and keeps the user on this page.
                ToastUtil.showInfo(mContext, msg);
            }

        }
    };

    /**
     * The keyboard listener only logs whether the keyboard is open and its height; it does not
     * change the layout.
     */
    public void addLayoutListener() {
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
            }
        });
    }

    @Override
    public void gettouchlistenersuccess(Boolean bool) {
        psw_ed.clearFocus();
        phoneed.clearFocus();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, every result is passed on to VerifyCodeUtils, whose getCode was
        // started with this activity in the SMS retry path.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode,resultCode,data);
    }
}
