/*
 * Shows an auto-login screen for the most recently cached account, then logs in with its token
 * either when the user taps enter or when a short countdown ends. initview chooses the account,
 * publishes its token to LeLanConfig.login_token and starts a background thread. That thread
 * updates the switch-account label on the UI thread and sends message 1 to the handler when the
 * time is up. The handler, like the enter button, finishes the screen and then either opens
 * MainLoginActivity (agreement unchecked) or calls Alllogin with the token and channel ids
 * (LeLanConfig.AUTO_FLAG set). The switch button clears AUTO_FLAG, stops the countdown and opens
 * the login page; agreeProcel tracks the agreement checkbox shared by three views.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.List;

/**
 * 自动登录
 */
public class AutoLogin extends BaseActivity {
    private static final String TAG = "AutomaticLoginDialog";
    /**
     * The activity itself, used as the context for resource lookups, navigation and the login
     * call.
     */
    private Activity activity = this;

    private RelativeLayout switchbtn;//切换账号按钮
    private TextView mSwitchTv;//切换按钮文字
    private RelativeLayout enterBtn; //进入游戏

    private ImageView mImgShow;//头像
    private ImageView animationimage;
    private TextView usernametext;//用户名

    /**
     * The app-level account cache; its first entry takes precedence over sddata, the local cache,
     * when choosing which account to log in.
     */
    private List<SelectPhone> data;
    private List<SelectPhone> sddata;
    private String bind_phone;
    private String cardauthname;
    private String user_protocol;

    /**
     * The init result from the SDK's init info. It decides whether the bind-phone, real-name and
     * user-protocol values are read or cleared.
     */
    private Boolean result;
    /**
     * The token of the chosen cached account; it stays null when both caches are empty.
     */
    private String token;
    private String username;

    private LinearLayout agreementll;
    private CheckBox privacyCheckbox;
    private TextView privacyCheckboxText;

    private RelativeLayout mRlClickCheck;//界面的同意框

    private TextView agreementtext;
    private TextView priveAgreementtext;

    /**
     * While this is true the countdown thread keeps ticking. The thread sets it to false itself
     * when the time runs out; the enter and switch buttons clear it to stop the loop at its next check.
     */
    private volatile boolean isPlay = true;
    //设置定倒计时
    private int duration = 1000;

    /**
     * Mirrors the agreement checkbox. It starts true to match the setChecked(true) applied in
     * initview.
     */
    private Boolean agreeProcel = true;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                isPlay = true;
                while (isPlay){
                    //这里面已经是线程了
                    Thread.sleep(1000);
                    //刷新页面的ui
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if(duration >= 0){
                                // The posted task reads duration when it runs, which may be after
                                // the decrement below; the duration >= 0 check keeps a negative
                                // count off the label.
                                mSwitchTv.setText( getResources().getString(ResourceUtil.getStringId(activity,"lelangf_switch_account")) +"("+duration/1000+")");
                            }
                        }
                    });
                    duration -= 1000;
                    // Also checking isPlay means a button that stopped the countdown during the
                    // sleep prevents message 1 from being sent.
                    if(duration < 0 && isPlay){
                        isPlay = false;

                        Message m=new Message();
                        m.what=1;
                        handler.sendMessage(m);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Built with the no-argument constructor during field initialisation, so it handles messages
     * on the thread that created the activity, which is the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1){
                Log.e(TAG, "handleMessage: 倒计时完毕");

                if (!(activity == null || activity.isFinishing())) {
                    AutoLogin.this.finish();
                }

                // With the agreement unchecked, the token login is skipped and the user is sent to
                // the full login page.
                if(!agreeProcel){
                    StartActivityUtil.activityJumpNotFinish(activity, MainLoginActivity.class);
                }else{
                    if (LeLanConfig.AUTO_FLAG) {
                        //自动登录
                        HashMap<String, String> alllogin = new HashMap<>();
                        // The chosen token is stored globally again right before the login
                        // request.
                        LeLanConfig.login_token = token;
                        alllogin.put("token", token);
                        // A configured id of 0 means unset, so the value is read from JSON through
                        // Util instead. Either way the int becomes a string by concatenation with
                        // "".
                        alllogin.put("ad_channel_id", ((LeLanConfig.ad_channel_id == 0) ? Util.getADChannelIDFromJSON(activity): LeLanConfig.ad_channel_id )+ "");
                        alllogin.put("channel_id", ((LeLanConfig.channel_id == 0) ? Util.getChannelIdFromJSON(activity): LeLanConfig.channel_id )+ "");
                        AsynchronousOperationUtil.Alllogin(activity, alllogin, 3, LoginUtils.getInstance().loginToListen(activity, null, false, false));
                    }else{
                        Log.e(TAG, "handleMessage: 切换账号");
                    }
                }

            }
        }
    };

    /**
     * Binds the views, picks the account and starts the countdown. It must run after
     * setContentView, because every view comes from findViewById.
     */
    private void initview() {
        UploadEventUtils.getInstance().uploadEvent(this,"showAutoLoginPage");
        UserUtils.getInstance().keepLoginData(activity);

        switchbtn = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "switch_account_btn"));
        mSwitchTv = (TextView) findViewById(ResourceUtil.getId(activity, "switch_account_tv"));//切换账号文字
        mImgShow = (ImageView) findViewById(ResourceUtil.getId(activity, "icon"));//头像
        animationimage = (ImageView) findViewById(ResourceUtil.getId(activity, "switch_account_image"));
        usernametext = (TextView) findViewById(ResourceUtil.getId(activity, "automatic_login_username"));
        enterBtn = (RelativeLayout)findViewById(ResourceUtil.getId(activity, "enter_game"));//进入游戏


        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        data = UserUtils.getInstance().getAppAccountInfoCache(activity);//获取app缓存的用户名

        agreementll = (LinearLayout) findViewById(ResourceUtil.getId(activity, "agreement_ll"));//不同意协议的布局

        sddata = UserUtils.getInstance().getLocalAccountInfoCache();

        // The app cache is tried first and the local cache second. If both are empty, data1 stays
        // null, so the avatar keeps its layout default and token stays null.
        SelectPhone data1 =null;
        if (data != null && data.size() > 0) {
            data1 = data.get(0);
            token = data1.getToken();
            username = data1.getShow_name();

        }else if(sddata != null && sddata.size() > 0){
            data1 = sddata.get(0);
            token = data1.getToken();
            username = data1.getShow_name();
        }

        if(data1 != null){
            int res = ShowUtils.getInstance().showImgId(activity,data1.getUser_type());
            mImgShow.setBackgroundResource(res);
        }

        // The token is published even when it is null.
        LeLanConfig.login_token=token;
        if (result) {
            bind_phone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            user_protocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();

        } else {
            // A failed init leaves user_protocol null, which makes onResume show the
            // server-exception toast.
            bind_phone = null;
            cardauthname = null;
            user_protocol = null;
        }

        if(!TextUtils.isEmpty(username)){
            usernametext.setText(username);
        }else{
            // Fallback display name for when the chosen account has no name or no account was
            // found.
            usernametext.setText("yk1000000001");
        }

        // 初始化动画
        Animation animation = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "lelangf_tip"));
        // 动画插入器，LinearInterpolator代表线性匀速
        animation.setInterpolator(new LinearInterpolator());

        // 启动移动动画
        animationimage.startAnimation(animation);



        // The countdown starts as soon as the view is set up; it calls no login itself, only the
        // handler's message 1 does.
        new Thread(runnable).start();

        //点击切换账号
        switchbtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UploadEventUtils.getInstance().uploadEvent(AutoLogin.this,"showLoginPage");
                // Clearing AUTO_FLAG, stopping the loop and removing any queued message 1 ensures
                // that a late countdown cannot finish the screen or log in after the switch.
                LeLanConfig.AUTO_FLAG=false;//切换账号，自动登录标示置为false
                isPlay = false;
                handler.removeMessages(1);
                if (!(activity == null || activity.isFinishing())) {
                    ActivityUtil.getInstance().finishActivity(AutoLogin.this);
                }
                // isFastClick gates the switch-account event upload and the launch of
                // MainLoginActivity.
                if (!GeneralUtils.isFastClick()) {
                    UploadEventUtils.getInstance().uploadEvent(AutoLogin.this,"autoLoginClickSwitchAccout");
                    StartActivityUtil.activityJumpNotFinish(activity, MainLoginActivity.class);
                }

            }
        });

        enterBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The screen is finished and the countdown stopped before logging in, so the
                // handler cannot start a second login.
                if (!(activity == null || activity.isFinishing())) {
                    ActivityUtil.getInstance().finishActivity(AutoLogin.this);
                }
                isPlay = false;
                handler.removeMessages(1);

                // Makes the same choice as the handler. login_token was already set in initview,
                // so unlike the handler it is not reassigned here.
                if (!agreeProcel) {
                    StartActivityUtil.activityJumpNotFinish(activity, MainLoginActivity.class);
                } else if (LeLanConfig.AUTO_FLAG) {
                    //自动登录
                    HashMap<String, String> alllogin = new HashMap<>();
                    alllogin.put("token", token);
                    alllogin.put("ad_channel_id", ((LeLanConfig.ad_channel_id == 0) ? Util.getADChannelIDFromJSON(activity): LeLanConfig.ad_channel_id )+ "");
                    alllogin.put("channel_id", ((LeLanConfig.channel_id == 0) ? Util.getChannelIdFromJSON(activity): LeLanConfig.channel_id )+ "");
                    AsynchronousOperationUtil.Alllogin(activity, alllogin, 3, LoginUtils.getInstance().loginToListen(activity, null, false, false));
                }else{
                    Log.e(TAG, "handleMessage: 切换账号");
                }


            }
        });
        privacyCheckbox = (CheckBox) findViewById(ResourceUtil.getId(this, "privacy_checkbox"));//协议框
        privacyCheckbox.setChecked(true);
        // Keeps agreeProcel in step with taps on the checkbox itself.
        privacyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    agreeProcel = true;
                } else {
                    agreeProcel = false;

                }
            }
        });

        privacyCheckboxText = (TextView) findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));//同意协议文字
        // Tapping the label text toggles the agreement. setChecked then fires the listener above
        // with the same value, so both stay in sync.
        privacyCheckboxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeProcel) {
                    agreeProcel = false;
                } else {
                    agreeProcel = true;
                }
                privacyCheckbox.setChecked(agreeProcel);

            }
        });

        mRlClickCheck = (RelativeLayout)findViewById(ResourceUtil.getId(this, "rl_click_check"));//同意协议点击框
        // The surrounding click area toggles the agreement in the same way as the label text.
        mRlClickCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeProcel) {
                    agreeProcel = false;
                } else {
                    agreeProcel = true;
                }
                privacyCheckbox.setChecked(agreeProcel);
            }
        });

        agreementtext = (TextView) findViewById(ResourceUtil.getId(this, "sms_useragreement_text"));//《用户协议》
        priveAgreementtext = (TextView) findViewById(ResourceUtil.getId(this, "sms_priveagreement_text"));//《隐私政策》

        // The agreement pages open on top without finishing this screen, so the countdown keeps
        // running while they are shown.
        agreementtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(AutoLogin.this, UseragreementActivity.class);
            }
        });

        priveAgreementtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(AutoLogin.this, PrivacyProtocolActivity.class);
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflaters = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflaters.inflate(ResourceUtil.getLayoutId(activity,"lelangf_activity_auto_login"), null);
        //区分横竖屏
        if(Build.VERSION.SDK_INT == 26){
        }else{
            if(LeLanConfig.screen_orientation == 1002){
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(LeLanConfig.screen_orientation == 1001){
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // Records that the token auto-login page was shown at the current time in milliseconds.
        TrackingEvent.uiMethodSwitch("TokenAutoLoginPage", System.currentTimeMillis());
        // Runs after setContentView, because initview looks up views in the inflated layout.
        initview();



    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if(!TextUtils.isEmpty(user_protocol) ){
                if("display".equals(user_protocol)){
                }else{

                }
            }else {
                ToastUtil.showInfo(activity, LanguageUtil.showString(activity,"lelangf_server_exception_over"));
            }
        } catch (Exception e) {
        }
    }



}
