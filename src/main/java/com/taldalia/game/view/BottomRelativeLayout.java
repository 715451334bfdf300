/*
 * Builds the bottom strip of alternative sign-in entries on the login screens and starts the
 * matching flow when one is tapped. The constructor reads the hin_phone styleable flag, may swap
 * in the SDK's stored context, rescales density for screen_orientation 1001 and then calls init.
 * init first counts the entries likely to show with accountShowLayoutNumber to pick one of two
 * layouts, then binds the child views, applies visibility rules in a fixed order where later rules
 * override earlier ones, and attaches a listener to each entry. The rules read the SDK init info,
 * the hosting activity's class, the saved phone list, TapTapUtils and DouYinUtils.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.MiddleActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DouYinUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.TapTapUtils;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.sy.base.tracking.TrackingEvent;

import me.shushu.autosize.AutoSize;

/**
 * 登录底部布局
 */
public class BottomRelativeLayout extends RelativeLayout {
    /**
     * 快速进入
     */
    private LinearLayout mQuickLayout;
    /**
     * 账号登录
     */
    private LinearLayout mAccoutLayout;
    /**
     * The phone-number sign-in entry, hidden on several screens and always when phoneLayoutIsHint
     * is set.
     */
    private LinearLayout mPhoneLoginLayout;
    /**
     * 微信登录
     */
    private LinearLayout mWechatLayout;
    /**
     * qq登录
     */
    private LinearLayout mQqLayout;
    /**
     * 展示待登录的方式
     */
    private LinearLayout mLoginTypeShow;
    /**
     * 其它登录方式
     */
    private TextView mTvOtherLogin;
    private TextView mTvHint;
    private LinearLayout mTapLoginLayout;
    private LinearLayout mDouYinLoginLayout;
    /**
     * 是否隐藏手机号登录
     */
    private boolean phoneLayoutIsHint;

    public BottomRelativeLayout (Context context){
        this(context, null);
    }

    public BottomRelativeLayout (Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BottomRelativeLayout (Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // The styleable array and index are looked up by name at runtime; any failure is swallowed
        // and phoneLayoutIsHint stays false.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,ResourceUtil.getStyleableIntArray(context,"LelanGf_BottomRelativeLayout"));
            phoneLayoutIsHint = typedArray.getBoolean(ResourceUtil.getStyleableId(context,"LelanGf_BottomRelativeLayout_bottom_relative_layout_hin_phone"), false);
            typedArray.recycle();
        }catch (Exception e){

        }

        if (phoneLayoutIsHint){
            // From here on the SDK's stored context is used for density, inflation, resource
            // lookups and every listener, while getContext() still returns the context given to
            // super.
            context = LeLanSDK.getInstance().getContext();
        }
        try {
            // Density is rescaled with a design size of 480 only for orientation value 1001; a
            // context that is not an Activity throws on the cast, the exception is ignored, and
            // density is left as it was.
            if (LeLanConfig.screen_orientation == 1001){
                if (context == null){
                    if (LeLanSDK.getInstance().getContext() != null) {
                        AutoSize.autoConvertDensity(LeLanSDK.getInstance().getContext(), 480, true);
                    }
                } else {
                    AutoSize.autoConvertDensity((Activity)context, 480, true);
                }
            }
        } catch (Exception e){}

        init(context);
    }

    private void init(Context context){
        View rootView;
        // Example: account registration set to "display" plus a non-empty wxAppId gives 1 + 1 + 1
        // = 3, so the oval layout is used; if TapTapUtils also reports a login status the count is
        // 4 and lelangf_bottom_layout is chosen.
        if (accountShowLayoutNumber(context) > 3){
            rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_bottom_layout")), this,true);
        } else {
            rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_oval_bottom_layout")), this,true);
        }

        // Both layouts must define every id looked up below, or findViewById returns null and the
        // later setVisibility calls throw.
        mAccoutLayout = ((LinearLayout) rootView.findViewById(ResourceUtil.getId(context, "account_login_layout")));
        mQuickLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context,"quick_game_layout"));
        mPhoneLoginLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context,"phone_login_layout"));
        mWechatLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context,"login_wechat_layout"));
        mQqLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context,"qq_login_layout"));
        mLoginTypeShow = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context,"login_type_layout"));
        mTvOtherLogin = (TextView) rootView.findViewById(ResourceUtil.getId(context,"other_login"));

        mTapLoginLayout = rootView.findViewById(ResourceUtil.getId(context,"tap_login_layout"));
        mDouYinLoginLayout = rootView.findViewById(ResourceUtil.getId(context,"douyin_login_layout"));

        // The label already set by the layout resource is read back and set again as underlined
        // text.
        String otherLoginText = mTvOtherLogin.getText().toString();
        mTvOtherLogin.setText(ShowUtils.getInstance().underLineText(otherLoginText));
        //设置手机号一键登录返回展示其他方式
        if (context instanceof MainLoginActivity && UserUtils.getInstance().getSelecPhoneList((Activity) context).size() > 0){
            mLoginTypeShow.setVisibility(GONE);
            mTvOtherLogin.setVisibility(VISIBLE);
        } else {
            mLoginTypeShow.setVisibility(VISIBLE);
            mTvOtherLogin.setVisibility(GONE);
        }


        //手机号第一个场景先隐藏账号密码登录
        if ("phone_login".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanFirstPage())){
            mAccoutLayout.setVisibility(GONE);
        }
        //登录界面
        if (context instanceof AccountLogin){
            mAccoutLayout.setVisibility(GONE);
        }
        //注册界面
        if (context instanceof  SMSRegister){
            mPhoneLoginLayout.setVisibility(GONE);
        }
        // mQuickLayout is decided here but can still be hidden by the MainLoginActivity check
        // below, so the two checks must stay in this order.
        if (context instanceof AccountRegister){
            mQuickLayout.setVisibility(GONE);
        }else {
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg())){
                mQuickLayout.setVisibility(VISIBLE);
            }else {
                mQuickLayout.setVisibility(GONE);
            }
        }
        if (context instanceof MainLoginActivity){
            // With saved phones the quick entry is hidden; without them the phone entry is hidden
            // instead.
            if (UserUtils.getInstance().getSelecPhoneList((Activity) context).size() > 0){
                mQuickLayout.setVisibility(GONE);
            }
            else {
                mPhoneLoginLayout.setVisibility(GONE);
            }
        }


        if (context instanceof LoginAuthActivity){
            mPhoneLoginLayout.setVisibility(GONE);
        }


        // Shown only when the init info says "display" and the XML app id is non-empty and not
        // "0"; a failure reading the id hides the entry.
        if (!"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanWechatAuth())){
            mWechatLayout.setVisibility(GONE);
        }else {
            try {
                String wxAppId = Util.getStringDataFromXML(context,"LeLanWechatAppId");
                if (TextUtils.isEmpty(wxAppId) || "0".equals(wxAppId)){
                    mWechatLayout.setVisibility(GONE);
                }else {
                    mWechatLayout.setVisibility(VISIBLE);
                }
            }catch (Exception e){
                mWechatLayout.setVisibility(GONE);
            }
        }
        if (!"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQqAuth())){
            mQqLayout.setVisibility(GONE);
        }else {
            try {
                // The "SY" prefix is removed before the check, so a stored id of just "SY" counts
                // as empty and hides the entry.
                String qqId = Util.getStringDataFromXML(context,"LeLanQqAppid").replace("SY","");
                if (TextUtils.isEmpty(qqId) || "0".equals(qqId)){
                    mQqLayout.setVisibility(GONE);
                }else {
                    mQqLayout.setVisibility(VISIBLE);
                }
            }catch (Exception e){
                mQqLayout.setVisibility(GONE);
            }
        }

        // Each of these two entries follows its utility's judgeLoginStatus directly.
        if (TapTapUtils.getInstance().judgeLoginStatus()){
            mTapLoginLayout.setVisibility(VISIBLE);
        }else {
            mTapLoginLayout.setVisibility(GONE);
        }
        if (DouYinUtils.getInstance().judgeLoginStatus()){
            mDouYinLoginLayout.setVisibility(VISIBLE);
        }else {
            mDouYinLoginLayout.setVisibility(GONE);
        }

        //如果是手机号登录不显示手机号登录布局
        if (phoneLayoutIsHint){
            mPhoneLoginLayout.setVisibility(GONE);
        }
        
        //微信登录
        mWechatLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // All four third-party listeners share one gate: go on only if the user protocol
                // setting is "hidden" or the agree_protocol preference is true, otherwise show a
                // toast asking for agreement. A failure while reading the protocol setting counts
                // as not hidden.
                boolean protocolIsHidden = false;
                try {
                    protocolIsHidden = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                }catch (Exception e){}
                boolean protocolCheckStatus = (boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", false);
                if (protocolIsHidden || protocolCheckStatus) {
                    TrackingEvent.uiMethodSwitch("WeixinLoginTap", System.currentTimeMillis());
                    // When phoneLayoutIsHint is set, the pending one-key phone login is cancelled
                    // before another method starts.
                    if (phoneLayoutIsHint){
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    LoginUtils.getInstance().wxLogin(context,"login");
                }else {
                    Toast.makeText(context, LanguageUtil.showString(context,"lelangf_agree_protocol"),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //qq登录
        mQqLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean protocolIsHidden = false;
                try {
                    protocolIsHidden = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                }catch (Exception e){}
                boolean protocolCheckStatus = (boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", false);
                if (protocolIsHidden || protocolCheckStatus) {
                    TrackingEvent.uiMethodSwitch("QQLoginTap", System.currentTimeMillis());
                    if (phoneLayoutIsHint){
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    // The qq sign-in is not started here; MiddleActivity is opened with type
                    // "login".
                    Intent intent  = new Intent(context, MiddleActivity.class);
                    intent.putExtra("type", "login");
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context, LanguageUtil.showString(context,"lelangf_agree_protocol"),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //taptap登录
        mTapLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean protocolIsHidden = false;
                try {
                    protocolIsHidden = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                }catch (Exception e){}
                boolean protocolCheckStatus = (boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", false);
                if (protocolIsHidden || protocolCheckStatus) {
                    TrackingEvent.uiMethodSwitch("TaptapLoginTap", System.currentTimeMillis());
                    if (phoneLayoutIsHint){
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    // Uses the view's own context, not the captured one, so when phoneLayoutIsHint
                    // is set it is the constructor's original context that must be an Activity.
                    TapTapUtils.getInstance().login((Activity) getContext());
                }else {
                    Toast.makeText(context, LanguageUtil.showString(context,"lelangf_agree_protocol"),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //抖音登录
        mDouYinLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean protocolIsHidden = false;
                try {
                    protocolIsHidden = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                }catch (Exception e){}
                boolean protocolCheckStatus = (boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", false);
                if (protocolIsHidden || protocolCheckStatus) {
                    TrackingEvent.uiMethodSwitch("DouyinLoginTap", System.currentTimeMillis());
                    if (phoneLayoutIsHint){
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    DouYinUtils.getInstance().login((Activity) getContext());
                }else {
                    Toast.makeText(context, LanguageUtil.showString(context,"lelangf_agree_protocol"),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //手机登录
        mPhoneLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // When judgeHasActivity is true, the current screen is finished after SMSRegister
                // starts, which needs context to be an Activity.
                if (ActivityUtil.getInstance().judgeHasActivity()) {
                    Intent intent = new Intent(context, SMSRegister.class);
                    intent.putExtra("only_phone_login", true);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, SMSRegister.class);
                    intent.putExtra("only_phone_login", true);
                    context.startActivity(intent);
                }
            }
        });

        //跳转至账号注册
        mQuickLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Same choice between finishing and keeping the current screen, here opening
                // AccountRegister; both branches cast context to Activity.
                if (ActivityUtil.getInstance().judgeHasActivity()) {
                    StartActivityUtil.activityJumpAndFinish((Activity) context, AccountRegister.class);
                } else {
                    StartActivityUtil.activityJumpNotFinish((Activity) context, AccountRegister.class);
                }
            }
        });

        //跳转至账号登录
        mAccoutLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (ActivityUtil.getInstance().judgeHasActivity()) {
                    // Same pattern as the quick entry, opening AccountLogin.
                    StartActivityUtil.activityJumpAndFinish((Activity) context, AccountLogin.class);
                } else {
                    StartActivityUtil.activityJumpNotFinish((Activity) context, AccountLogin.class);
                }
            }
        });

        mTvOtherLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the switch event first; the two extras open SMSRegister in its
                // other-login, phone-only mode.
                UploadEventUtils.getInstance().uploadEvent(context, "tokenLoginSwitchAccount");
                if (phoneLayoutIsHint){
                    OneKeyLoginUtils.getInstance().cancel();
                }
                Intent intent = new Intent(context, SMSRegister.class);
                intent.putExtra("other_login_type", true);
                intent.putExtra("only_phone_login", true);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Counts the entries expected to show so init can pick a layout. It starts at 1 and adds one
     * each for account registration (except on AccountRegister), a non-empty wxAppId, a non-empty
     * qqId, TapTapUtils and DouYinUtils, so the result lies between 1 and 6.
     */
    public int accountShowLayoutNumber(Context context){
        int accountShowNumber = 1;
        if (!(context instanceof AccountRegister)){
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg())){
                accountShowNumber += 1;
            }
        }

        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanWechatAuth())){
            String wxAppId = null;
            try {
                wxAppId = Util.getStringDataFromXML(context,"LeLanWechatAppId");
                // Unlike init, an id of "0" still counts here, so the count can be higher than the
                // number of entries that end up visible.
                if (!TextUtils.isEmpty(wxAppId)){
                    accountShowNumber += 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQqAuth())){
            String qqId = null;
            try {
                qqId = Util.getStringDataFromXML(context,"LeLanQqAppid").replace("SY","");
                if (!TextUtils.isEmpty(qqId)){
                    accountShowNumber += 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TapTapUtils.getInstance().judgeLoginStatus()){
            accountShowNumber += 1;
        }

        if (DouYinUtils.getInstance().judgeLoginStatus()){
            accountShowNumber += 1;
        }

        return accountShowNumber;
    }
}
