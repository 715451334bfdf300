/*
 * Drives the phone-number sign-up screen: the user enters a phone number, requests an SMS code,
 * types the code and a password, and submits them as one registration-and-login request. initview
 * binds the views, reads the switches from LeLanSDK's init info and wires every listener, so it
 * must run after setContentView. Tapping the code button disables it and sends a request whose
 * reply arrives in smsCodelistener; on success getSpecialSMScodebtn runs a one-second countdown on
 * a worker thread and re-enables the button when it ends. The countdown fields are volatile
 * because the worker, the UI thread and onDestroy all read and write them.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/*
 * 功能:手机号注册
 * */
public class PhoneRegister extends BaseActivity {
    //定义要初始化的控件
    private static final String TAG = "PhoneRegister";
    /**
     * Refers to this activity itself, so each mContext use below (resource lookups, toasts) runs
     * against this page.
     */
    private Context mContext = PhoneRegister.this;
    private Button getsmscodebtn;
    private Button phoneRegisterbtn;
    private EditText phone_ed;          //输入手机号的输入框
    private EditText smscode_ed;        //输入验证码的输入框
    private EditText psw_ed;
    private RelativeLayout smscoderegisterrl;
    private TextView smscoderegistertextview;
    private RelativeLayout phoneregistertologinrl;
    private TextView phoneregistertologin;
    /**
     * Set when the get-code button is tapped, then read again when the verification step resends
     * the request, so both requests carry the same number.
     */
    private String phone = "";          //存储手机号码
    private String smscode;             //短信登录获取到的短信
    private String password;
    /**
     * Written by the countdown worker and read on the UI thread; volatile makes each thread see
     * the other's latest value without locking.
     */
    private volatile int countdown = 62;         //倒计时的时间
    private volatile boolean isCounting = true;
    /**
     * Raised by one on each countdown start; a worker keeps running only while the value it
     * captured still matches, so starting a new countdown stops any older one.
     */
    private volatile int countGeneration = 0;
    private TextView protocoltext;
    private TextView privacyAgreement;
    private LinearLayout useragreementll;
    private ImageView agreementimage;
    private ImageView deleteimage;
    private ImageView passworddetete;
    private ImageView lookpswimage;
    private ImageView acceptUserAgreement;
    /**
     * Starts true, meaning the agreement box is ticked; registering is refused while it is false.
     */
    private Boolean agreeProcel = true;
    /**
     * Starts true; the password-eye listener flips it on each tap, and true means the next tap
     * hides the password.
     */
    private Boolean flag = true;
    private Boolean result;
    private String logo;
    private String bind_phone;
    private String user_protocol;
    private String cardauthname;
    private String account_reg;
    private String auth_name;
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 300;
    /**
     * Returns true when less than MIN_DELAY_TIME ms have passed since the previous call.
     * lastClickTime is static and is updated on every call, including calls that return true, so
     * the window restarts from each tap. Example: calls at 1000 ms and 1200 ms give false then
     * true; a third call at 1550 ms gives false, since 350 >= 300.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
    //加载布局和界面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife PhoneRegister onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View phoneregisterView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_phone_register"), null);
        //Android 8.0 上不设置方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 1002 requests sensor landscape and 1001 requests portrait; any other value leaves
            // the orientation from the manifest or the default.
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if(LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(phoneregisterView);
        //初始化
        initview();
    }
    //界面的初始化及其逻辑的处理
    private void initview() {
        //将控件找出来
        phone_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "phone_register_ed"));
        psw_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "phone_register_psw_ed"));
        smscode_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "phone_register_smscode_ed"));
        getsmscodebtn = (Button) findViewById(ResourceUtil.getId(mContext, "phone_register_smscode_getbtn"));
        phoneRegisterbtn = (Button) findViewById(ResourceUtil.getId(mContext, "phone_register_btn"));
        useragreementll = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "phone_useragreement_ll"));
        smscoderegistertextview = (TextView) findViewById(ResourceUtil.getId(mContext, "phone_register_tosmslogin"));
        phoneregistertologin = (TextView) findViewById(ResourceUtil.getId(mContext, "phone_register_tologin"));
        protocoltext = (TextView) findViewById(ResourceUtil.getId(mContext, "phone_useragreement_text"));
        privacyAgreement = (TextView) findViewById(ResourceUtil.getId(mContext, "phone_privacy_aggrement"));
        deleteimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "register_account_image"));
        passworddetete = (ImageView) findViewById(ResourceUtil.getId(mContext, "register_password_image"));
        agreementimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "phone_useragreement_image"));
        // Uses the same id as agreementimage, so both fields point to one view. A view keeps only
        // one click listener, so the listener set on acceptUserAgreement further down replaces the
        // one set on agreementimage.
        acceptUserAgreement = (ImageView) findViewById(ResourceUtil.getId(mContext, "phone_useragreement_image"));
        lookpswimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "phone_register_pswlook"));
        smscoderegisterrl = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "phone_register_tosmsloginrl"));
        phoneregistertologinrl = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "phone_register_tologinrl"));
        //获取初始化的各种配置信息
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            logo = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
            bind_phone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            user_protocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
            account_reg = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg();
            auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
        } else {
            // account_reg is not reset in this branch; on a newly created page it is still null.
            logo = null;
            bind_phone = null;
            cardauthname = null;
            user_protocol = null;
            auth_name = null;
        }
        // 输入框的焦点监听
        phone_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only one of the two clear icons is visible at a time: focusing the phone field
                // shows its own icon, hides the password icon and drops the password field's
                // focus.
                if(hasFocus){
                    deleteimage.setVisibility(View.VISIBLE);
                    passworddetete.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                }
            }
        });
        //输入框输入监听
        phone_ed.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            public void afterTextChanged(Editable s) {
                // Only reacts while this field has focus, so text set from code while another
                // field is focused leaves the icons alone.
                if(phone_ed.hasFocus()){
                    if (s.toString().length() > 0) {
                        deleteimage.setVisibility(View.VISIBLE);
                        passworddetete.setVisibility(View.GONE);
                        psw_ed.clearFocus();
                    }
                }
            }
        });
        psw_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    passworddetete.setVisibility(View.VISIBLE);
                    deleteimage.setVisibility(View.GONE);
                    phone_ed.clearFocus();
                }
            }
        });
        psw_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去掉输入中的空格
                if(s.toString().contains(" ")){
                    // Splitting on spaces and joining the pieces removes every space. setText
                    // fires this watcher again, but the new text has no spaces, so the second pass
                    // does nothing and the recursion stops there.
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i ++){
                        sb.append(str[i]);
                    }
                    psw_ed.setText(sb.toString());

                    //新字符串的长度
                    int newLength = psw_ed.getText() == null ? 0 : psw_ed.getText().length();
                    //旧光标位置超过字符串长度
                    int newSelectionIndex = start < 0 ? 0 : Math.min(start, newLength);
                    //设置新光标所在位置
                    psw_ed.setSelection(newSelectionIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the phone field watcher: typing in the password field shows its clear
                // icon and hides the phone one.
                if(psw_ed.hasFocus()){
                    if (s.toString().length() > 0) {
                        passworddetete.setVisibility(View.VISIBLE);
                        deleteimage.setVisibility(View.GONE);
                        phone_ed.clearFocus();
                    }
                }
            }
        });

        smscode_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the code field hides both clear icons and drops focus from the other
                // two fields, since neither clear icon applies to this field.
                if(hasFocus){
                    passworddetete.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                    deleteimage.setVisibility(View.GONE);
                    phone_ed.clearFocus();
                }
            }
        });
        //密码可见及其隐藏的点击事件
        lookpswimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the transformation change together: a tap from true applies
                // password masking, a tap from false shows the plain text.
                if (flag) {
                    flag = false;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_account_list_eye"));
                    //隐藏密码
                    psw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation method
                    // changes.
                    psw_ed.setSelection(psw_ed.getText().toString().length());
                } else {
                    flag = true;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_show"));
                    //显示密码
                    psw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    psw_ed.setSelection(psw_ed.getText().toString().length());
                }
            }
        });
        //清空输入框
        deleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting focus afterwards fires the focus listener, so the phone field's clear
                // icon stays shown.
                phone_ed.setText("");
                phone_ed.requestFocus();
            }
        });
        passworddetete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psw_ed.setText("");
                psw_ed.requestFocus();
            }
        });
        //勾选协议
        agreementimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    agreementimage.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_accept_useragreement_false"));
                } else {
                    flag = true;
                    agreementimage.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_accept_useragreement_true"));
                }
            }
        });
        smscoderegisterrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "display" and any unrecognised or null value go to AccountRegister, and "hidden"
                // goes to SMSRegister, matching the link text set below. Each jump closes this
                // page and is skipped when GeneralUtils.isFastClick reports a rapid repeat.
                if ("display".equals(account_reg)) {
                    if (!GeneralUtils.isFastClick()) {
                        StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, AccountRegister.class);
                    }
                } else if ("hidden".equals(account_reg)) {
                    if (!GeneralUtils.isFastClick()) {
                        StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, SMSRegister.class);
                    }
                } else {
                   if (!GeneralUtils.isFastClick()) {
                       StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, AccountRegister.class);
                   }
                }
            }
        });
        phoneregistertologinrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GeneralUtils.isFastClick()) {
                    StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, AccountLogin.class);
                }
            }
        });
        acceptUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agreeProcel and the checkbox image are switched together, so the image always
                // shows whether registering is allowed.
                if (agreeProcel) {
                    agreeProcel = false;
                    acceptUserAgreement.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_accept_useragreement_false"));
                } else {
                    agreeProcel = true;
                    acceptUserAgreement.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_accept_useragreement_true"));
                }
            }
        });
        // A missing value is treated as a network or server problem, and the row is still shown.
        // Values other than "display" and "hidden" leave the row as the layout defines it.
        if (!TextUtils.isEmpty(user_protocol)) {
            if ("display".equals(user_protocol)) {
                useragreementll.setVisibility(View.VISIBLE);
            } else if ("hidden".equals(user_protocol)) {
                useragreementll.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_net_or_server_exception"));
            useragreementll.setVisibility(View.VISIBLE);
        }
        //用户注册切换
        if ("display".equals(account_reg)) {
            smscoderegistertextview.setText(LanguageUtil.showString(mContext,"lelangf_account_register"));
        } else if("hidden".equals(account_reg)) {
            smscoderegistertextview.setText(LanguageUtil.showString(mContext,"lelangf_message_register"));
        }else {
            //账号注册
            smscoderegistertextview.setText(LanguageUtil.showString(mContext,"lelangf_account_register"));
        }
        //用户协议
        protocoltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement without closing this page, so Back returns here with all
                // input kept.
                StartActivityUtil.activityJumpNotFinish(PhoneRegister.this, UseragreementActivity.class);
            }
        });
        //隐私协议
        privacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(PhoneRegister.this, PrivacyProtocolActivity.class);
            }
        });
        //获取验证码点击事件
        getsmscodebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is kept in the phone field for later use by the verification
                // resend in smsCodelistener.
                phone = phone_ed.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (GeneralUtils.isMatchered(phone)) {
                        // Disabled before the request is sent, so repeat taps cannot send
                        // duplicates. It is turned back on by the callback's error branches or
                        // when the countdown ends.
                        getsmscodebtn.setEnabled(false);
                        AsynchronousOperationUtil.getSpecialSMScode(phone, 0, smsCodelistener);
                    } else {
                        ToastUtil.showInfo(mContext, "手机号码格式错误，请重新输入");
                    }
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_phone_null_remind"));
                }
            }
        });
        //注册点击事件
        phoneRegisterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is read again at submit time, so edits made after the code was
                // requested are still sent.
                if (agreeProcel) {
                    phone = phone_ed.getText().toString().trim();
                    smscode = smscode_ed.getText().toString().trim();
                    password = psw_ed.getText().toString().trim();
                    // The map is filled before validation, and each failed check below simply
                    // discards it.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("code", smscode);
                    hashMap.put("sms_type", LeLanConfig.getsms_type(0));
                    hashMap.put("password", password);
                    StringBuilder stringBuilder = new StringBuilder();
                    // A configured channel id of 0 means unset, so the value is taken from Util's
                    // JSON lookup instead; appending "" turns either result into a string.
                    hashMap.put("ad_channel_id", stringBuilder.append(LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(PhoneRegister.this) : Integer.valueOf(LeLanConfig.ad_channel_id)).append("").toString());
                    hashMap.put("channel_id", new StringBuilder().append(LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(PhoneRegister.this) : LeLanConfig.channel_id).append("").toString());
                    hashMap.put("phone_number", phone);
                    // All three trimmed values must be non-empty before the length check runs.
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smscode) || TextUtils.isEmpty(password)) {
                        ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_info_null_remind"));//手机号,验证码,密码不为空
                    } else {
                        // Bounds are inclusive: a 5-character password is rejected, while 6 and 20
                        // characters pass.
                        if (password.length() < 6 || password.length() > 20)//判断密码长度
                        {
                            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_password_length_remind"));
                        } else {
                            // The button stays unclickable while the request is pending; it is
                            // handed, with this activity, to LoginUtils when the result listener
                            // is built.
                            phoneRegisterbtn.setClickable(false);//防止点击事件重复
                            // Request type 2 combines phone registration and login; the result
                            // goes to the listener from LoginUtils, not to loginlistener in this
                            // class.
                            AsynchronousOperationUtil.Alllogin(mContext, hashMap, 2, LoginUtils.getInstance().loginToListen(PhoneRegister.this, phoneRegisterbtn, true, false));
                        }
                    }
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_agree_protocol"));//请勾选协议
                }
            }
        });
    }

    //定义短信验证码的回调
    public SmsCodelistener smsCodelistener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo codeinfo) {
            // Code 0 starts the countdown. 2604 and 2605 need an extra verification step before a
            // code is sent. Any other code re-enables the button and shows the server message.
            int code = codeinfo.getCode();
            String message = codeinfo.getMessage();
            if (code == 0) {
                getSpecialSMScodebtn();
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_get_phone_code_success"));
            }else if (code == 2604 || code == 2605){
                // Re-enabled first so the user can request again if the verification step is left
                // without success.
                getsmscodebtn.setEnabled(true);
                VerifyCodeUtils.getInstance().getCode(PhoneRegister.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        // The map from the verification step is filled with the SMS type and the
                        // saved phone number and sent through the map-based request; its reply
                        // returns to this same listener, so the branches above apply again.
                        Map<String, String> hashMap=data;
                        hashMap.put("sms_type",LeLanConfig.getsms_type(0));
                        hashMap.put("phone_number", phone);
                        getsmscodebtn.setEnabled(false);
                        AsynchronousOperationUtil.getSpecialSMScode(hashMap,smsCodelistener);
                    }
                });
            } else {
                getsmscodebtn.setEnabled(true);
                ToastUtil.showInfo(mContext, message);
            }
        }

        @Override
        public void ongetsmscodeFailed(String msg) {
            // Shows a generic network error rather than msg.
            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_net_request_error"));
        }
    };
    /*
     * 注册后的登录结果回调,根据实名配置决定是否进入实名认证界面
     * */
    private Loginlistener loginlistener = new Loginlistener() {

        @Override
        public void onLoginSuccess(LoginData loginData) {
            // On code 0 the result is passed on through messages 4 and 21 first, and only then
            // does the page decide between going to RealNameHint and closing. A non-zero code
            // shows the server message and keeps the page open.
            int code = loginData.getCode();
            String message = loginData.getMessage();
            LoginData.DataBean data = loginData.getData();
            //注册成功
            if (code == 0) {
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_register_success_in_login"));//注册成功
                data.getToken();
                boolean isReal = data.isIs_real(); //控制进入实名制界面
                data.getTs();
                String phone_number = data.getPhone_number();
                data.getAccount_id();
                data.getName();
                data.getUser_type();
                data.getTick();
                GeneralUtils.sendMessageToCallback(4, loginData);
                GeneralUtils.sendMessageToCallback(21, loginData);
                // With "display", every user who is not yet verified is sent to the real-name
                // page; verified users just close it.
                if ("display".equals(cardauthname)) {
                    if (!isReal) {
                        StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, RealNameHint.class);
                    } else {
                        finish();
                    }
                } else if ("hidden".equals(cardauthname)) {
                    Log.e(TAG, "onClick: 强制实名认证没有开启");
                    // In the "hidden" case, unverified users with a non-empty auth_name go to
                    // RealNameHint when bind_phone is "hard" or auth_name is "medium", and the
                    // page closes when bind_phone is "gentle". If none of these match, the page
                    // stays open.
                    if (!TextUtils.isEmpty(auth_name) && !isReal) {
                        if ("hard".equals(bind_phone)) {
                            StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, RealNameHint.class);
                        } else if ("medium".equals(auth_name)) {
                            StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, RealNameHint.class);
                        } else if ("gentle".equals(bind_phone)) {
                            finish();
                        }
                    } else {
                        // Reached when auth_name is empty or the user is already verified.
                        finish();
                        Log.e(TAG, "onLoginSuccess: 已经绑定过手机号 号码是  >>>  " + phone_number);
                    }
                }
            } else {
                ToastUtil.showInfo(PhoneRegister.this, message);
            }
        }

        @Override
        public void onLonginFailed(String msg) {
            // An empty message is replaced by the generic network error text.
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_net_request_error"));
            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }
    };

    //短信注册的倒计时
    public void getSpecialSMScodebtn() {
        // Set to true before the thread starts so the loop is not skipped. The loop stops when
        // the UI-thread check sees countdown below zero, when a newer countdown starts, or when
        // the page is destroyed. That check also re-enables the button, which was disabled when
        // the code was requested.
        isCounting = true;
        // The captured value ties this worker to this call; the loop check against countGeneration
        // ends it once a later call raises the counter.
        final int generation = ++countGeneration;
        // Resets the starting value before the worker that decrements it starts.
        countdown = 62;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass takes about one second: decrement, sleep, then post a UI update.
                while (isCounting && generation == countGeneration) {
                    // Starting from 62, the first update shows about 61S, and the count runs down
                    // to 0S before the reset, roughly a minute in total.
                    countdown--;
                    try {
                        Thread.sleep(1000); //1000ms
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The posted runnable reads countdown when it runs, not when it is posted, so
                    // the text can already reflect a later decrement.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The stop flag is set on the UI thread, so the worker may take one
                            // more step before it sees it.
                            if (countdown < 0) {
                                isCounting = false;
                                getsmscodebtn.setEnabled(true);
                                getsmscodebtn.setTextColor(PhoneRegister.this.getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityYelloButton")));
                                getsmscodebtn.setText(LanguageUtil.showString(mContext, "lelangf_get_message_code"));
                            } else {
                                getsmscodebtn.setTextColor(PhoneRegister.this.getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityYelloButton")));
                                getsmscodebtn.setText(countdown + "S");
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
        // Makes the worker leave its loop at the next check; an update posted just before may
        // still run.
        isCounting = false;
    }

    @Override
    public void gettouchlistenersuccess(Boolean aBoolean) {
        // Drops focus from both inputs and hides both clear icons, so neither icon stays shown
        // after the listener fires.
        psw_ed.clearFocus();
        phone_ed.clearFocus();
        deleteimage.setVisibility(View.GONE);
        passworddetete.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to VerifyCodeUtils, through which the verification step
        // started in the SMS callback receives its outcome.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重写退出动画
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade-in and fade-out animations apply to this page's
        // closing transition; every finish() call in this class goes through here.
        this.overridePendingTransition(ResourceUtil.getAnimId(this.mContext,"lelangf_fade_in") ,ResourceUtil.getAnimId(this.mContext,"lelangf_fade_out"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife PhoneRegister onPause activityActive="+activityNumbers);
        // When activityActive is false and activityNumbers is not 1, the page closes itself as
        // soon as it pauses.
        if(!activityActive&&!(activityNumbers == 1)) {
            LeLanLog.d("ActivityLife PhoneRegister onPause activityActive="+activityActive);
            finish();
        }
    }
}
