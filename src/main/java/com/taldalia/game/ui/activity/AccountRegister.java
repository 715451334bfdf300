/*
 * Runs the quick account registration screen. On creation it inflates the layout, optionally locks
 * orientation, fills the name and password fields with generated values and wires the clear,
 * show-password, agreement and submit controls. On resume it loads the agreement checkbox from
 * preferences. A submit that passes the checks sends a request through AsynchronousOperationUtil
 * to the shared listener. That listener either logs in with the same credentials, or fetches a
 * verification code and resubmits. The fields username and password are set on submit and reused
 * by both the retry and the auto-login.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.net.HttpMap;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.StringUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 账号注册界面
 */
public class AccountRegister extends BaseActivity {
    private static final String TAG = "AccountRegister";
    private static long lastClickTime;
    /**
     * Window in milliseconds used by btnInter: after an accepted press, any further press within
     * 5000 ms is rejected.
     */
    private static final int FAST_CLICK_DELAY_TIME = 5000;  // 快速点击间隔
    private static final int MIN_DELAY_TIME= 300;
    private Context mContext = this;

    private EditText username_ed , psw_ed ;
    private TextView registerbtn,phoneregister,agreementtext,privateAgreementtext,existingaccounttext;
    /**
     * True while the password is shown as plain text, which is how it starts. Each tap on the eye
     * control flips it.
     */
    private Boolean flag = true;
    private ImageView deleteimage,passworddetete,lookpswimage;
    private RelativeLayout lookpswimageLy;
    private LinearLayout agreementll;
    private String user_protocol;
    private String username ,password,cardauthname,bind_phone;
    private CheckBox privacyCheckbox;
    private TextView privacyCheckboxText;
    /**
     * Gate for the submit button. The initial true is replaced in onResume, which always runs
     * before the user can tap, by the stored "agree_protocol" preference.
     */
    private Boolean agreeProcel = true;
    private KeyboardLayout keyboardLayout;

    private RelativeLayout mRefresh;
    private LinearLayout mClose;
    private RelativeLayout mRlBottom,mRlClickCheck;
    private ImageView helpImg;
    private TextView mTvTitle;
    private ImageView titleImg;
    private LinearLayout mGoback;
    private TextView mTvBack;
    /**
     * Generated name and password, kept so submit can tell whether the user kept both unchanged,
     * which decides the user_type sent.
     */
    private String randomusetname;
    private String randompsw;
    private String auth_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountRegister onCreate");
        LayoutInflater inflater = (LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The layout name is passed through transGoldLayoutName before lookup, so the resource
        // that is inflated depends on that helper's result.
        View mLayout = inflater.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext,"lelangf_activity_account_register")), null);
        /**
         * 适配安卓8.0：动态设置该activity只能竖屏或横屏
         */
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Skipped on API level 26 (Build.VERSION_CODES.O) only. On other levels, config value
            // 1002 forces sensor landscape and 1001 forces portrait; any other value leaves
            // orientation unchanged.
            if (LeLanConfig.screen_orientation == 1002) {//横屏
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {//竖屏
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    	// initview looks views up with findViewById, so it must run only after the content view is
    	// set.
    	setContentView(mLayout);
    	initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on flags inherited from BaseActivity. The screen finishes itself on pause when
        // activityActive is false, unless activityNumbers equals 1.
        if(!activityActive && activityNumbers != 1){
            LeLanLog.i("ActivityLife AccountRegister onPause activityActive="+activityActive);
            finish();
        }
    }

    private void initview(){
        UploadEventUtils.getInstance().uploadEvent(mContext,"quickRegisterPageShow");
        deleteimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "register_account_image"));
        passworddetete = (ImageView) findViewById(ResourceUtil.getId(mContext, "register_psw_image"));
        existingaccounttext = (TextView)findViewById(ResourceUtil.getId(mContext, "existing_account_text"));
        privacyCheckbox = (CheckBox) findViewById(ResourceUtil.getId(mContext, "privacy_checkbox"));

        username_ed = (EditText)findViewById(ResourceUtil.getId(mContext, "register_account"));
        psw_ed = (EditText)findViewById(ResourceUtil.getId(mContext, "register_psw"));
        registerbtn = (TextView)findViewById(ResourceUtil.getId(mContext, "promptly_registerbtn"));
        phoneregister = (TextView)findViewById(ResourceUtil.getId(mContext, "account_register_byphone"));
        agreementtext = (TextView)findViewById(ResourceUtil.getId(mContext, "account_useragreement"));
        privateAgreementtext = (TextView) findViewById(ResourceUtil.getId(mContext, "sms_priveagreement_text"));
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and only adds the underline
        // to both agreement links.
        privateAgreementtext.setPaintFlags(privateAgreementtext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementtext.setPaintFlags(agreementtext.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        agreementll = (LinearLayout)findViewById(ResourceUtil.getId(mContext, "agreement_ll"));
        user_protocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        bind_phone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
        lookpswimage = (ImageView)findViewById(ResourceUtil.getId(mContext, "register_lookpsw_image"));

        lookpswimageLy = (RelativeLayout)findViewById(ResourceUtil.getId(mContext, "register_lookpsw_image_layout"));

        keyboardLayout = findViewById(ResourceUtil.getId(mContext, "register_account_kl"));
        mTvTitle = findViewById(ResourceUtil.getId(mContext, "title"));
        titleImg = findViewById(ResourceUtil.getId(mContext, "image"));
        // Only the exact value "display" shows the logo image. Anything else, null included, hides
        // it and shows the localized title text instead.
        if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo())){
            titleImg.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.INVISIBLE);
        }else{
            titleImg.setVisibility(View.INVISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(ResourceUtil.getStringId(mContext,"lelangf_quick_game"));
        }
        mGoback = findViewById(ResourceUtil.getId(mContext, "help_imageview_ll"));
        mGoback.setVisibility(View.VISIBLE);
        mClose = findViewById(ResourceUtil.getId(mContext, "goback"));
        mRefresh = findViewById(ResourceUtil.getId(mContext, "refre_layout"));
        mRlBottom = findViewById(ResourceUtil.getId(mContext, "bottom_layout"));
        helpImg = findViewById(ResourceUtil.getId(mContext, "gobackIv"));
        if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())){
            helpImg.setVisibility(View.VISIBLE);
            // The help icon's drawable is picked per user type, but only when the help flag is
            // exactly "display"; otherwise the icon is removed from layout with GONE.
            if( UserUtils.isBlackGoldUser(mContext) ) {
                helpImg.setBackgroundResource( ResourceUtil.getDrawableId( mContext, "lelangf_gold_help_icon" ) );
            }else {
                helpImg.setBackgroundResource( ResourceUtil.getDrawableId( mContext, "lelangf_help_icon" ) );
            }
        }else{
            helpImg.setVisibility(View.GONE);
        }
        helpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.JumpWebServiceActivity();
            }
        });

        mGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to SMS registration with only_phone_login set, and finishes this screen
                // so it is not left on the back stack.
                Intent intent = new Intent(AccountRegister.this, SMSRegister.class);
                intent.putExtra("only_phone_login", true);
                startActivity(intent);
                finish();
            }
        });
        addLayoutListener();
        //随机用户名，密码
        randomusetname= StringUtils.getRandomUserName();
        // The generated values prefill the form so a user can register with one tap. The cursor is
        // then moved to the end of the name, and focus is cleared so no clear icon shows at start.
        randompsw = StringUtils.getNumRandom(6);
        username_ed.setText( randomusetname);
        if (!TextUtils.isEmpty(randomusetname)){
            username_ed.setSelection(randomusetname.length());
        }

        psw_ed.setText( randompsw);
        // 密码明文
        psw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Clearing focus here means the focus listeners below, not yet attached, never see this
        // change.
        if(username_ed.hasFocus()){
            username_ed.clearFocus();
        }

        auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Regenerates both values and overwrites whatever the user typed. Since the stored
                // random values change too, submitting them unedited still counts as user_type
                // "1".
                randomusetname= StringUtils.getRandomUserName();
                randompsw = StringUtils.getNumRandom(6);
                username_ed.setText(randomusetname);
                psw_ed.setText(randompsw);
            }
        });
        username_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A field's clear icon shows only while that field has focus and is non-empty.
                // Focusing one field hides the other field's icon and clears its focus.
                if (hasFocus) {
                    if (username_ed.getText().toString().length()> 0) {
                        deleteimage.setVisibility(View.VISIBLE);
                    }
                    passworddetete.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                }
            }
        });
        username_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs on programmatic setText calls, such as refresh. When the field is
                // unfocused or empty the icon is hidden.
                if (username_ed.hasFocus() && s.toString().length() > 0) {
                    deleteimage.setVisibility(View.VISIBLE);
                    passworddetete.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                } else {
                    deleteimage.setVisibility(View.GONE);
                }
            }
        });

        psw_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors the username focus rule for the password field and its clear icon.
                if (hasFocus) {
                    if (psw_ed.getText().toString().length()> 0) {
                        passworddetete.setVisibility(View.VISIBLE);
                    }
                    deleteimage.setVisibility(View.GONE);
                    username_ed.clearFocus();
                }
            }
        });
        psw_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the password clear icon tied to focus plus non-empty text, the same way
                // the username watcher does.
                if (psw_ed.hasFocus() && s.toString().length() > 0) {
                    passworddetete.setVisibility(View.VISIBLE);
                    deleteimage.setVisibility(View.GONE);
                    username_ed.clearFocus();
                } else {
                    passworddetete.setVisibility(View.GONE);
                }
            }
        });

        deleteimage.setOnClickListener(new View.OnClickListener() {
            // 点击清楚按钮
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with an empty string, and requestFocus then
                // moves input back to the emptied field.
                username_ed.setText("");
                username_ed.requestFocus();
                deleteimage.setVisibility(View.GONE);
            }
        });

        passworddetete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psw_ed.setText("");
                psw_ed.requestFocus();
                passworddetete.setVisibility(View.GONE);
            }
        });
        lookpswimageLy.setOnClickListener(new View.OnClickListener() {
            // 对密码明文的设置
            @Override
            public void onClick(View v) {
                // With flag true the text is plain, so this branch masks it and shows the eye
                // icon. The else branch restores plain text with the show icon.
                if(flag){
                    flag = false;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext,"lelangf_account_list_eye")));
                    psw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can reset the cursor, so it is moved back
                    // to the end of the text.
                    psw_ed.setSelection(psw_ed.getText().toString().length());
                }
                else {
                    flag = true;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext,"lelangf_show")));
                    psw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    psw_ed.setSelection(psw_ed.getText().toString().length()) ;
                }
            }
        });

        agreementtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(AccountRegister.this, UseragreementActivity.class);
            }
        });

        privateAgreementtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(AccountRegister.this, PrivacyProtocolActivity.class);
            }
        });

        final HashMap<String, String> hashMap = new HashMap<String, String>();
        registerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: agreement, throttle, empty fields, name length, then
                // password length. The first one that fails shows a toast and stops.
                if (!agreeProcel) {
                    Toast.makeText(AccountRegister.this, LanguageUtil.showString(mContext, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The throttle timestamp is taken before the field checks. A press rejected for
                // length therefore still blocks a retry for five seconds, and that retry shows the
                // register hint.
                if (!btnInter()) {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_register_hint"));
                    return;
                }
                if(agreeProcel) {
                    username = username_ed.getText().toString();
                    password = psw_ed.getText().toString();
                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                        ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_account_and_password_null_remind"));
                    } else {
                        // Both lengths must be within 6 to 20 characters inclusive. For example, a
                        // 5-character name "abc12" is rejected, while a 20-character one passes.
                        if (username.length() < 6 || username.length() > 20) {
                            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_account_length_remind"));
                            return;
                        }
                        if (password.length() < 6 || password.length() > 20) {
                            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_password_length_remind"));
                            return;
                        }
                        UploadEventUtils.getInstance().uploadEvent(mContext,"quickRegisterLogon");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name",username);
                        map.put("password",password);
                        // A missing game token is sent as an empty string. A channel id of 0 in
                        // config means unset, so the value read from the JSON source is sent
                        // instead. Numbers become strings by concatenation with "".
                        map.put("device_token",TextUtils.isEmpty(LeLanConfig.game_token)?"":LeLanConfig.game_token);
                        map.put("ad_channel_id",(LeLanConfig.ad_channel_id == 0? Util.getADChannelIDFromJSON(AccountRegister.this) :LeLanConfig.ad_channel_id)+"");
                        map.put("channel_id", (LeLanConfig.channel_id == 0? Util.getChannelIdFromJSON(AccountRegister.this) :LeLanConfig.channel_id)+"");
                        map.putAll(HttpMap.getInstance().createOtherMap(AccountRegister.this));

                        /** 游客注册*/
                        if (randomusetname.equals(username) && randompsw.equals(password)){
                            // user_type is "1" only when the name and the password both still
                            // equal the generated values. If the user edits just the password, for
                            // example, "4" is sent.
                            map.put("user_type", "1");
                        }else {
                            map.put("user_type", "4");
                        }
                        // The result comes back asynchronously through the shared listener field
                        // below.
                        AsynchronousOperationUtil.accountregister(map, listener);
                    }
                }else{
                    Toast.makeText(AccountRegister.this, LanguageUtil.showString(mContext, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public Registerlistener listener = new Registerlistener() {
        @Override
        public void onRegistersuccess(RegisterInfo registerInfo) {
            // A captcha in the response data is stored on the init info before the code is
            // checked, whatever the code turns out to be.
            int code = registerInfo.getCode();
            String msg = registerInfo.getMessage();
            if(registerInfo.getData() != null && !TextUtils.isEmpty(registerInfo.getData().getCaptcha())){
                LeLanSDK.getInstance().getLeLanInitInfo().setLelanCaptcha(registerInfo.getData().getCaptcha());
            }
            // Code 0 means success: an event is reported and the credentials captured at submit
            // time are used to log in.
            if(code == 0){
                UploadEventUtils.getInstance().uploadEvent(mContext,"sdkRegisterSucc");
				dologin(username, password);
            }else if(code == 2604 || code == 2605){
                // For codes 2604 and 2605 a "reg" verification code is requested. Its result
                // arrives through onActivityResult forwarding, and the request is then rebuilt
                // with the captcha entries added.
                VerifyCodeUtils.getInstance().getCode(AccountRegister.this, "reg", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> captchaMap) {
                        HashMap<String,String> map = new HashMap<>();
                        map.put("name",username);
                        map.put("password",password);
                        map.put("device_token",TextUtils.isEmpty(LeLanConfig.game_token)?"":LeLanConfig.game_token);
                        map.put("ad_channel_id",(LeLanConfig.ad_channel_id == 0? Util.getADChannelIDFromJSON(AccountRegister.this) :LeLanConfig.ad_channel_id)+"");
                        map.put("channel_id", (LeLanConfig.channel_id == 0? Util.getChannelIdFromJSON(AccountRegister.this) :LeLanConfig.channel_id)+"");
                        map.putAll(HttpMap.getInstance().createOtherMap(AccountRegister.this));
                        /** 游客注册*/
                        if (randomusetname.equals(username) && randompsw.equals(password)){
                            map.put("user_type", "1");
                        }else {
                            map.put("user_type", "4");
                        }
                        // Captcha entries are added last, so they override any keys of the same
                        // name from the earlier puts. The resubmit uses the same listener, so
                        // another 2604 or 2605 starts this loop again.
                        map.putAll(captchaMap);
                        AsynchronousOperationUtil.accountregister(map, listener);
                    }

                });
            }else {
                // Any other code just shows the server message, leaving the form as it is for
                // another try.
                ToastUtil.showInfo(mContext, msg);
            }
        }
        // A failed request produces no UI reaction here.
        @Override
        public void onRegisterFailed() {
        }
    };

	 /**
	  * The username parameter shadows the field of the same name. The caller passes the fields, so
	  * both hold the same values.
	  */
	 private void dologin(final String username, String password) {
        /** 用户注册成功后，自动登录*/
        HashMap<String, String> logininfo = new HashMap<String, String>();
        logininfo.put("name", username);
        logininfo.put("password", password);
        // The channel ids are resolved with the same zero-means-unset fallback as registration, so
        // both requests carry matching values.
        logininfo.put("ad_channel_id",(LeLanConfig.ad_channel_id == 0? Util.getADChannelIDFromJSON(this) :LeLanConfig.ad_channel_id)+"");
        logininfo.put("channel_id", (LeLanConfig.channel_id == 0? Util.getChannelIdFromJSON(this) :LeLanConfig.channel_id)+"");
        // The login result is handled by the listener from LoginUtils. Its activity results also
        // reach it through onActivityResult below.
        AsynchronousOperationUtil.Alllogin(mContext,logininfo,0, LoginUtils.getInstance().loginToListen(this,null,true,false));
    }

    public void addLayoutListener(){
        // The keyboard listener only logs the visibility state and height; it changes no layout.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                Log.e("onKeyboardStateChanged", "isActive:"+isActive +" keyboardHeight:"+keyboardHeight);
            }
        });
    }

    // 加入按钮的连续点击限制
    private boolean btnInter(){
        boolean isLimit = false;
        // Returns true, and records the time, only when at least 5000 ms have passed since the
        // last accepted press. The first press is always accepted because mLastClickTime starts at
        // 0.
        if (System.currentTimeMillis() - mLastClickTime >= FAST_CLICK_DELAY_TIME) {
            mLastClickTime = System.currentTimeMillis();
            isLimit = true;
        }
        return isLimit;
    }
    /**
     * Instance field, so the throttle resets whenever a new instance of this screen is created.
     */
    private long mLastClickTime = 0L;

    @Override
    public void gettouchlistenersuccess(Boolean isshow) {
        // Base-class callback: hides both clear icons and drops focus from both fields, so the
        // focus rules above start over.
        deleteimage.setVisibility(View.GONE);
        username_ed.clearFocus();
        passworddetete.setVisibility(View.GONE);
        psw_ed.clearFocus();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded both to the verification code flow and to the login helper, so
        // each one can finish its own pending request.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only the values "display" and "hidden" change the agreement row. An empty value
            // shows it and warns of a server error. Any other value leaves the row as it is.
            if (!TextUtils.isEmpty(user_protocol)) {
                if ("display".equals(user_protocol)) {
                    agreementll.setVisibility(View.VISIBLE);
                } else if ("hidden".equals(user_protocol)) {
                    agreementll.setVisibility(View.INVISIBLE);
                }
            } else {
                agreementll.setVisibility(View.VISIBLE);
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_server_exception_over"));
            }
            try {
                // Reads the stored agreement, defaulting to false. The checkbox is set before its
                // listener is attached, so on the first resume this write fires no listener.
                agreeProcel = (Boolean) SharedPreferencesUtils.getParam(mContext,"agree_protocol", false);
                privacyCheckbox.setChecked(agreeProcel);
            } catch (Exception e) {
                // If reading fails, for instance because the stored value is not a Boolean,
                // agreement is treated as not given and false is written back.
                agreeProcel = false;
                privacyCheckbox.setChecked(false);
                SharedPreferencesUtils.setParam(mContext, "agree_protocol",false);
            }
            // The listener is the only place the agreement gets saved. Checking it also reports an
            // event; unchecking only stores false.
            privacyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        UploadEventUtils.getInstance().uploadEvent(mContext,"phoneLoginCheck");
                        agreeProcel = true;
                        SharedPreferencesUtils.setParam(mContext,"agree_protocol", true);
                    }else{
                        agreeProcel = false;
                        SharedPreferencesUtils.setParam(mContext,"agree_protocol", false);
                    }
                }
            });
            privacyCheckboxText = findViewById(ResourceUtil.getId(this, "privacy_checkbox_text") );
            privacyCheckboxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the label or the row toggles the flag and calls setChecked. That
                    // fires the listener above, which stores the new value.
                    if(agreeProcel){
                        agreeProcel = false;
                    }else{
                        agreeProcel = true;
                    }
                    privacyCheckbox.setChecked(agreeProcel);
                }
            });
            mRlClickCheck = findViewById(ResourceUtil.getId(this, "rl_click_check") );
            mRlClickCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(agreeProcel){
                        agreeProcel = false;
                    }else{
                        agreeProcel = true;
                    }
                    privacyCheckbox.setChecked(agreeProcel);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Leaving out super.onBackPressed means the back key does nothing on this screen. It can only
     * be left through the back-to-SMS control, a jump, or the onPause finish.
     */
    @Override
    public void onBackPressed() {
    }
}
