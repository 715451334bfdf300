/*
 * Runs the screen where a logged-in user binds a phone number with an SMS code. Tapping the
 * get-code button checks the number and asks for a code through AsynchronousOperationUtil. The
 * answer comes back to smsCodelistener, which either starts a countdown on a background thread or
 * first runs an extra VerifyCodeUtils check. Tapping the bind button sends the phone number and
 * code, and listener then decides whether to finish, open RealNameActivity, request the
 * announcement, or refresh the token and retry. Intent extras read in initview, and the login
 * data's bind_phone value, decide which exit the back button and back key take.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.CodenotReceivedDialog;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DouYinUtils;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.ViewUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号页面
 */
public class PhoneBinding extends BaseActivity {
    /**
     * Tag used only by the orientation logs in onCreate.
     */
    private static final String TAG = "PhoneBinding";
    //绑定手机号页面的手机号输入框
    private EditText phone_ed;
    //绑定手机号页面的验证码输入框
    private EditText smscode_ed;
    //绑定手机号页面的获取验证码按钮
    private TextView getsmscodebtn;
    //绑定手机号页面的立即绑定按钮
    private TextView bingingbtn;
    //手机号输入框的清除按钮
    private ImageView deleteimage;
    //验证码输入框的清除按钮
    private ImageView deleteCode;
    /**
     * Looked up and hidden in initview; nothing else in this class uses it.
     */
    private LinearLayout closerl;
    /**
     * Resolved from the same id as mBackOneKeyLogin, so both fields point at one view. The
     * visibility and click listener set through this field come later in initview, and they are
     * the ones left in place. Its handler starts with the same one-key-login check that
     * mBackOneKeyLogin's handler makes.
     */
    private LinearLayout goBackL;
    private ImageView titleImg;
    private TextView titleTv;
    //登录返回的token值
    private String token;
    //手机号
    private String phone;
    //验证码
    private String smscode;
    /**
     * Bind-phone mode taken from the login data, compared against "hard", "medium" and "gentle".
     * It is null when the init info's result is false, and then the back button only shows a
     * reminder and finishes.
     */
    private String bind_phone;
    private String userType;
    /**
     * Result flag from the init info; it decides whether bind_phone is read from the login data.
     */
    private Boolean result;
    /**
     * Starts as the intent's "is_real" extra. The back-button handler overwrites it with the login
     * data's value before using it.
     */
    private Boolean is_real;
    /**
     * When true, both the code request and the bind go through the DouYin endpoints instead of the
     * normal SMS ones.
     */
    private boolean douyinLogin;
    private Context mContext = this;
    /**
     * Seconds left before a new code may be requested. It is written by the countdown thread and
     * read on the UI thread, hence volatile.
     */
    private volatile int countdown = 62;
    private CodenotReceivedDialog dialog;
    private LinearLayout mBackOneKeyLogin;
    /**
     * Together with otherBinding, decides whether a shortcut back to one-key login is shown.
     */
    private boolean onekeyLoginIsError;//一键登录 是否失败了
    private boolean otherBinding;

    /**
     * Handles the result of every code request on this screen, including retries made after the
     * extra verification, because those retries pass this same listener back in.
     */
    public SmsCodelistener smsCodelistener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String message = allbackinfo.getMessage();
            // Code 0 counts as success. Code 1 also counts, but only on the DouYin path. The
            // get-code button stays disabled from the click until the countdown runs out.
            if (code == 0 || (douyinLogin && code == 1)) {
                phonebindbtn();
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_get_phone_code_success"));
            } else if (code == 2604 || code == 2605) {
                getsmscodebtn.setEnabled(true);
                VerifyCodeUtils.getInstance().getCode(PhoneBinding.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> nvc) {
                        // The map returned by the check gets the phone number added. On the DouYin
                        // path only the phone is sent and the map is not used.
                        nvc.put("phone_number", phone);
                        getsmscodebtn.setEnabled(false);
                        if (douyinLogin) {
                            AsynchronousOperationUtil.getDouYinBindSMScode(phone, smsCodelistener);
                        } else {
                            // Same SMS type 2 that the plain request and the bind request use, so
                            // the code is issued for binding.
                            nvc.put("sms_type", LeLanConfig.getsms_type(2));
                            AsynchronousOperationUtil.getSpecialSMScode(nvc, smsCodelistener);
                        }
                    }
                });
            } else {
                // Any other code shows the server's own message and lets the user ask again.
                getsmscodebtn.setEnabled(true);
                ToastUtil.showInfo(mContext, message);
            }
        }

        @Override
        public void ongetsmscodeFailed(String message) {
            // A transport failure shows a generic network-error toast instead of a server message.
            getsmscodebtn.setEnabled(true);
            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_net_request_error"));
        }
    };


    /**
     * Receives the result of the bind request. The bind button is made unclickable before each
     * request, and both callbacks make it clickable again.
     */
    public PhoneBindListener listener = new PhoneBindListener() {

        @Override
        public void phonebindsucces(Bindphone bindphone) {
            bingingbtn.setClickable(true);
            int code = bindphone.getCode();
            String message = bindphone.getMessage();
            // Code 0 means the number is bound. Which exit follows depends on whether the user has
            // passed real-name checks, the visitor mode and the auth level from the init info.
            if (code == 0) {
                Bindphone.DataBean data = bindphone.getData();
                String phone_number = data.getPhone_number();
                LeLanLog.d("PhoneBinding is_real = " + is_real);
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_bind_phone_success"));
                if (is_real) {
                    AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());//获取公告
                    finish();
                } else {
                    LeLanLog.d("PhoneBinding auth_name = " + LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName());
                    // Visitor mode "display" takes priority over the auth level and calls
                    // SDKTimesUtils with "1".
                    if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                        SDKTimesUtils.getInstance().getSDKTimes(PhoneBinding.this, "1");
                        finish();
                    } else if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName()) || "hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                        Intent intent = new Intent(PhoneBinding.this, RealNameActivity.class);
                        intent.putExtra("openmode", "login");
                        startActivity(intent);
                        finish();
                    } else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                        AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());//获取公告
                        finish();
                    }
                }
            } else if (code == 1003) {
                RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                    @Override
                    public void onRefreshFailure(int code, String message) {
                        ToastUtil.showInfo(mContext, message);
                    }

                    @Override
                    public void onRefreshSuccess(String token) {
                        Map<String, String> parms = new HashMap<String, String>();
                        parms.put("code", smscode);
                        parms.put("sms_type", LeLanConfig.getsms_type(2));
                        parms.put("phone_number", phone);
                        // Only this retry gets the refreshed token; the token field keeps the
                        // value read in initview.
                        parms.put("token",token);
                        AsynchronousOperationUtil.phonebind(parms,listener);
                    }
                });
            }else{
                ToastUtil.showInfo(mContext, message);
            }
        }

        @Override
        public void phonebinderror() {
            // A failed request only restores the button; no message is shown.
            bingingbtn.setClickable(true);
        }
    };

    /**
     * 绑定手机号
     */
    private void initview() {
        // Intent extras are read first because the visibility of the one-key-login shortcut
        // depends on them.
        otherBinding = getIntent().getBooleanExtra("other_binding", false);
        onekeyLoginIsError = getIntent().getBooleanExtra("onekeylogin_error", false);
        douyinLogin = getIntent().getBooleanExtra("douyin_login", false);
        // View ids are resolved by resource name through ResourceUtil, so the layout must define
        // these names.
        deleteimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "phonebinding_deleteimage"));
        getsmscodebtn = (TextView) findViewById(ResourceUtil.getId(mContext, "phonebinding_getsmscode_btn"));
        bingingbtn = (TextView) findViewById(ResourceUtil.getId(mContext, "immediately_binding_btn"));
        phone_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "phonebinding_phone_ed"));
        deleteCode = (ImageView) findViewById(ResourceUtil.getId(mContext, "code_delete"));
        smscode_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "phonebinding_smscode_ed"));
        mBackOneKeyLogin = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "help_imageview_ll"));
        titleTv = findViewById(ResourceUtil.getId(mContext, "title"));
        titleTv.setText(getResources().getString(ResourceUtil.getStringId(mContext, "lelangf_phone_binding")));
        titleTv.setVisibility(View.VISIBLE);
        titleImg = findViewById(ResourceUtil.getId(mContext, "image"));
        // INVISIBLE keeps the image's space in the title bar, while GONE would remove it.
        titleImg.setVisibility(View.INVISIBLE);
        // The shortcut appears only when this screen was reached from another binding flow and
        // one-key login did not fail.
        if (otherBinding && !onekeyLoginIsError) {
            mBackOneKeyLogin.setVisibility(View.VISIBLE);
        } else {
            mBackOneKeyLogin.setVisibility(View.GONE);
        }

        //返回一键登录界面
        mBackOneKeyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this screen, then starts one-key login again.
                ActivityUtil.getInstance().finishActivity(PhoneBinding.this);
                OneKeyLoginUtils.getInstance().oneKeyLogin(PhoneBinding.this, true, false);
            }
        });

        closerl = findViewById(ResourceUtil.getId(mContext, "goback"));
        closerl.setVisibility(View.GONE);
        goBackL = findViewById(ResourceUtil.getId(mContext, "help_imageview_ll"));
        goBackL.setVisibility(View.VISIBLE);

        //登录成功时返回的token
        token = LeLanConfig.login_token;
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        Intent intent = getIntent();
        // Without an intent, is_real and userType stay at their defaults.
        if (intent != null) {
            is_real = intent.getBooleanExtra("is_real", false);
            userType = intent.getStringExtra("user_type");
        }
        if (result) {
            bind_phone = LeLanSDK.getInstance().getLoginData().getData().getBind_phone();
        } else {
            bind_phone = null;
        }
        // Focus on either field hides the other field's clear icon and clears its focus, so at
        // most one clear icon shows.
        phone_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (phone_ed.getText().toString().length() > 0) {
                        deleteimage.setVisibility(View.VISIBLE);
                    }
                    deleteCode.setVisibility(View.GONE);
                    smscode_ed.clearFocus();
                }
            }
        });

        // Shows the clear icon only when the phone field has focus and text. Text set while the
        // field is unfocused hides it.
        phone_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                if (phone_ed.hasFocus()) {
                    if (phone.length() > 0) {
                        deleteimage.setVisibility(View.VISIBLE);
                        deleteCode.setVisibility(View.GONE);
                        smscode_ed.clearFocus();
                    } else {
                        deleteimage.setVisibility(View.GONE);
                    }
                } else deleteimage.setVisibility(View.GONE);
                // The bind button is highlighted only when both fields hold text. Each watcher
                // checks the other field, so editing either one keeps the highlight current.
                if ((phone.length() > 0 && smscode_ed.getText().toString().length() > 0)) {
                    ViewUtils.getInstance().blueTextView(bingingbtn, true);
                } else ViewUtils.getInstance().blueTextView(bingingbtn, false);

                // The get-code button's style follows the phone field alone.
                if (phone.length() > 0) {
                    ViewUtils.getInstance().codeTextView(getsmscodebtn, true);
                } else ViewUtils.getInstance().codeTextView(getsmscodebtn, false);
            }
        });

        smscode_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (smscode_ed.getText().toString().length() > 0) {
                        deleteCode.setVisibility(View.VISIBLE);
                    }
                    deleteimage.setVisibility(View.GONE);
                    phone_ed.clearFocus();
                }
            }
        });


        // Clearing refocuses the field, so the focus listener hides the code field's icon.
        deleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_ed.setText("");
                phone_ed.requestFocus();
                deleteimage.setVisibility(View.GONE);
            }
        });

        // The local named phone here holds the code field's text.
        smscode_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                if (smscode_ed.hasFocus()) {
                    if (phone.length() > 0) {
                        deleteCode.setVisibility(View.VISIBLE);
                        deleteimage.setVisibility(View.GONE);
                        phone_ed.clearFocus();
                    } else {
                        deleteCode.setVisibility(View.GONE);
                    }
                } else deleteCode.setVisibility(View.GONE);
                // Mirrors the phone watcher's check, for example phone "138…" plus an empty code
                // leaves the button not highlighted.
                if ((phone.length() > 0 && phone_ed.getText().toString().length() > 0)) {
                    ViewUtils.getInstance().blueTextView(bingingbtn, true);
                } else ViewUtils.getInstance().blueTextView(bingingbtn, false);
            }
        });


        deleteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smscode_ed.setText("");
                smscode_ed.requestFocus();
                deleteCode.setVisibility(View.GONE);
            }
        });

        //返回键的点击事件
        goBackL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherBinding && !onekeyLoginIsError) {
                    ActivityUtil.getInstance().finishActivity(PhoneBinding.this);
                    OneKeyLoginUtils.getInstance().oneKeyLogin(PhoneBinding.this, true, false);
                    return;
                }
                // Refreshes the real-name state from the login data, because the user may have
                // been verified since the intent was built.
                is_real = LeLanSDK.getInstance().getLoginData().getData().isIs_real();
                // "hard" mode calls LeLanSDK onSwitch before finishing.
                if ("hard".equals(bind_phone)) {
                    LeLanSDK.getInstance().onSwitch(PhoneBinding.this);
                    finish();
                } else if ("medium".equals(bind_phone)) {
                    if (is_real) {
                        AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                        finish();
                    } else {
                        LeLanLog.d("没有进行实名认证的用户 跳转实名认证界面");
                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                            SDKTimesUtils.getInstance().getSDKTimes(PhoneBinding.this, "1");
                            finish();
                        } else if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName()) || "hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                            Intent intent = new Intent(PhoneBinding.this, RealNameActivity.class);
                            intent.putExtra("openmode", "login");
                            startActivity(intent);
                            finish();
                        } else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                            AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                            finish();
                        }
                    }
                } else if ("gentle".equals(bind_phone)) {
                    if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() != null && "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                        AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_phone"));
                    finish();
                }

            }
        });

        //获取验证码按钮
        getsmscodebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed and saved in the field so that a later bind or
                // token-refresh retry sends the same number.
                phone = phone_ed.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // GeneralUtils.isMatchered checks the format; a mismatch shows a fixed Chinese
                    // message and sends nothing.
                    if (!GeneralUtils.isMatchered(phone)) {
                        ToastUtil.showInfo(mContext, "手机号码格式错误，请重新输入");
                        return;
                    }
                    // Disabled before the request. It is enabled again by the listener on failure,
                    // or by the countdown when it runs out.
                    getsmscodebtn.setEnabled(false);
                    if (douyinLogin) {
                        AsynchronousOperationUtil.getDouYinBindSMScode(phone, smsCodelistener);
                    } else {
                        AsynchronousOperationUtil.getSpecialSMScode(phone, 2, smsCodelistener);
                    }
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_phone_null_remind"));
                }
            }
        });
        //立即绑定按钮
        bingingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed but the code is sent exactly as typed.
                phone = phone_ed.getText().toString().trim();
                smscode = smscode_ed.getText().toString();
                if ((!TextUtils.isEmpty(phone)) && (!TextUtils.isEmpty(smscode))) {
                    Map<String, String> params = new HashMap<String, String>();
                    // The DouYin path hands phone_code and phone_number to
                    // DouYinUtils.bindAccount. It does not use listener and does not lock the
                    // button.
                    if (douyinLogin) {
                        params.put("phone_code", smscode);
                        params.put("phone_number", phone);
                        DouYinUtils.getInstance().bindAccount(mContext, params);
                    } else {
                        params.put("code", smscode);
                        params.put("sms_type", LeLanConfig.getsms_type(2));
                        params.put("phone_number", phone);
                        params.put("token", token);
                        // Locked until listener reports back, so repeated taps do not send
                        // duplicate binds.
                        bingingbtn.setClickable(false);
                        AsynchronousOperationUtil.phonebind(params, listener);
                    }
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_phone_and_code_null_remind"));
                }
            }
        });
    }

    /**
     * Only calls super. Since setIntent is not called, getIntent keeps returning the first intent
     * and the extras read in initview are not reread.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Shared stop flag. It is cleared when the count goes below zero and in onDestroy.
     */
    volatile boolean isCounting = true;
    /**
     * Each loop checks that it is still the current thread. Starting a new countdown therefore
     * stops any older thread after its next tick.
     */
    private volatile Thread countdownThread;


    /**
     * 获取短信验证码的倒计时
     */
    private void phonebindbtn() {
        // Resets to 62 before starting. The loop decrements before sleeping, so the button shows
        // 61S after about a second and counts down to 0S. At -1 it restores the get-code label and
        // enables the button.
        isCounting = true;
        countdown = 62;
        countdownThread = new Thread(new Runnable() {
            public void run() {
                while (isCounting && countdownThread == Thread.currentThread()) {
                    countdown--;
                    try {
                        // An interrupted sleep is logged and the loop goes on, so that tick can
                        // come early.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Button changes must happen on the UI thread, so each tick posts its update
                    // there.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Setting isCounting false here ends the loop at its next check. A
                            // tick already under way may still post one more reset.
                            if (countdown < 0) {
                                isCounting = false;
                                getsmscodebtn.setEnabled(true);
                                getsmscodebtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityBlueButton")));
                                getsmscodebtn.setText(LanguageUtil.showString(mContext, "lelangf_get_message_code"));
                            } else {
                                getsmscodebtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityBlueButton")));
                                getsmscodebtn.setText(countdown + "S");

                            }
                        }
                    });
                }
            }
        });
        countdownThread.start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // LayoutUtils may change the layout name before the id lookup.
        View view = mInflater.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_activity_phone_binding")), null);
        // On API 26 no orientation is requested. Otherwise 1002 maps to sensor landscape, 1001 to
        // portrait, and any other value leaves the orientation unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        } else {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The content view must be set before initview, because initview finds every widget in it.
        setContentView(view);
        initview();

    }

    /**
     * Forwards results to VerifyCodeUtils, which the 2604/2605 verification path depends on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back key is routed by bind_phone: "hard" only shows a reminder, "medium" opens
     * RealNameActivity without checking is_real, "gentle" finishes, and other values do nothing.
     * It returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("hard".equals(bind_phone)) {
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_phone"));
            } else if ("medium".equals(bind_phone)) {
                Intent intent = new Intent(PhoneBinding.this, RealNameActivity.class);
                intent.putExtra("openmode", "login");
                startActivity(intent);
                finish();
            } else if ("gentle".equals(bind_phone)) {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Clearing the flag and the thread reference ends the countdown loop. A thread still sleeping
     * can post one last update after it wakes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isCounting = false;
        countdownThread = null;
    }

    /**
     * Overrides a BaseActivity hook: takes focus off the phone field and hides its clear icon.
     */
    @Override
    public void gettouchlistenersuccess(Boolean touch) {
        phone_ed.clearFocus();
        deleteimage.setVisibility(View.GONE);
    }
}
