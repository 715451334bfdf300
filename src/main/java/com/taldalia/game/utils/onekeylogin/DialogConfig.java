/*
 * Sets up the phone-number one-key login page as a dialog and decides where each button on it
 * leads. configAuthPage first registers a listener for the auth SDK's UI event codes. It then
 * picks the orientation and the layout for the secondary privacy dialog, and derives button sizes
 * and offsets from the screen size. Next it adds a custom action bar and a custom cancel view for
 * the privacy dialog, and last it installs one of three AuthUIConfig variants. State passes
 * through the shared PhoneNumberAuthHelper, the inherited fields such as showPhoneBinding and the
 * screen sizes, and the "agree_protocol" preference, which the listener writes and the page setup
 * reads back.
 */
package com.taldalia.game.utils.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.nirvana.tools.core.AppUtils;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.CheckDeviceUtils;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.BottomRelativeLayout;
import com.taldalia.game.view.MainTextShowLinearLayout;
import com.sy.base.tracking.TrackingEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-page state beyond the package name and the secondary dialog layout id; the
 * inherited activity, context, auth helper and binding flag are used throughout configAuthPage.
 */
public class DialogConfig extends BaseUIConfig {

    public static final String TAG = DialogConfig.class.getName();
    /**
     * The starting value 1 is never used, because configAuthPage assigns a resolved layout id in
     * both orientation branches before addPrivacyRegisterXmlConfig reads it.
     */
    private int secondaryDialogLayoutId = 1;
    /**
     * Read once at construction from the activity and passed to the builder only in the 1001
     * orientation branch through setPackageName; the other two branches do not set it.
     */
    private final String mPackageName;

    /**
     * The activity, helper and full-screen flag go to BaseUIConfig, and the package name is read
     * from the same activity.
     */
    public DialogConfig(Activity activity, PhoneNumberAuthHelper authHelper, boolean isScreenFull) {
        super(activity, authHelper, isScreenFull);
        mPackageName = AppUtils.getPackageName(activity);
    }

    /**
     * Builds the whole page in a fixed order: listener, removal of the old custom view,
     * orientation, sizes, custom views, then the AuthUIConfig. The sizes must come after
     * updateScreenSize, and the config must come after secondaryDialogLayoutId is resolved.
     */
    @Override
    public void configAuthPage() {
        // Each SDK event code gets its own case; the cases log, track, change the agree_protocol
        // preference or start another activity, and codes not listed fall to default and are
        // ignored.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // An empty jsonObj leaves jsonObject null, and malformed JSON becomes an empty
                // object, so optBoolean then yields false and optString yields an empty string
                // instead of throwing.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }

                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // The code strings are matched exactly; the log messages inside each case describe
                // the user action that triggers it.
                switch (code) {
                    // Leaves the page in three steps: it closes the auth page, hides its loading
                    // indicator, and finishes the host activity, so the user returns to whatever
                    // was open beneath it.
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        mAuthHelper.hideLoginLoading();
                        mActivity.finish();
                        break;
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");

                        //当其他登录按钮跳短信登录，无需验证的隐私协议
                        try {
                            String agreement = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
                            boolean hiddenAgreement = false;
                            if ("hidden".equals(agreement)) {
                                hiddenAgreement = true;
                            }
                            if (hiddenAgreement) {
                                SharedPreferencesUtils.setParam(mContext, "agree_protocol", true);
                            }
                        } catch (Exception e) {

                        }
                        // In binding mode the switch goes to PhoneBinding with other_binding set;
                        // otherwise it records a quickLoginChange event and opens SMSRegister
                        // limited to phone login.
                        if (showPhoneBinding) {
                            Intent intent = new Intent(mActivity, PhoneBinding.class);
                            intent.putExtra("other_binding", true);
                            mActivity.startActivity(intent);

                        } else {
                            UploadEventUtils.getInstance().uploadEvent(mContext, "quickLoginChange");
                            Intent intent = new Intent(mActivity, SMSRegister.class);
                            intent.putExtra("only_phone_login", true);
                            mActivity.startActivity(intent);
                        }
                        // Once the next activity has started, the auth page is dismissed in both
                        // branches.
                        mAuthHelper.hideLoginLoading();
                        mAuthHelper.quitLoginPage();
                        break;
                    // Tracks a submit click for the login button; only when the payload exists and
                    // isChecked is false is an agreement input error tracked as well.
                    case "700002":
                        TrackingEvent.uiLoginSubmitClick("PhoneOneKeyLoginPage", System.currentTimeMillis());
                        if (jsonObject != null) {
                            if (!jsonObject.optBoolean("isChecked")) {
                                TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_agree_protocol"),
                                        "PhoneOneKeyLoginPage", System.currentTimeMillis());
                            }
                        }
                        break;
                    // Mirrors the checkbox into the agree_protocol preference, so the next
                    // configAuthPage in the 1001 branch shows the same checked state through
                    // setPrivacyState; a check also uploads quickLoginCheck.
                    case "700003":
                        TrackingEvent.uiAgreementClick(jsonObject.optBoolean("isChecked") ? 1 : 0,
                                "PhoneOneKeyLoginPage", System.currentTimeMillis());
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        if (jsonObject.optBoolean("isChecked")) {
                            UploadEventUtils.getInstance().uploadEvent(mContext, "quickLoginCheck");
                            SharedPreferencesUtils.setParam(mContext, "agree_protocol", true);

                        } else {
                            SharedPreferencesUtils.setParam(mContext, "agree_protocol", false);
                        }
                        break;
                    // Chooses the screen by the protocol name the SDK reports. The names must
                    // match the titles given to setAppPrivacyOne and setAppPrivacyTwo further
                    // down, or neither activity opens.
                    case "700004":
                        Log.e(TAG, "点击协议1，name: " + jsonObject.optString("name")
                                + ", url: " + jsonObject.optString("url"));
                        if ("《用户协议》".equals(jsonObject.optString("name"))) {
                            Intent intent = new Intent(mActivity, UseragreementActivity.class);
                            mActivity.startActivity(intent);
                        }
                        if ("《隐私政策》".equals(jsonObject.optString("name"))) {
                            Intent intent = new Intent(mActivity, PrivacyProtocolActivity.class);
                            mActivity.startActivity(intent);
                        }
                        break;
                    // Handled the same way as the first protocol link, so either link index opens
                    // the matching agreement screen by name.
                    case "700009":
                        Log.e(TAG, "点击协议2，name: " + jsonObject.optString("name")
                                + ", url: " + jsonObject.optString("url"));
                        if ("《用户协议》".equals(jsonObject.optString("name"))) {
                            Intent intent = new Intent(mActivity, UseragreementActivity.class);
                            mActivity.startActivity(intent);
                        }
                        if ("《隐私政策》".equals(jsonObject.optString("name"))) {
                            Intent intent = new Intent(mActivity, PrivacyProtocolActivity.class);
                            mActivity.startActivity(intent);
                        }
                        break;
                    // Only tracks an agreement input error and logs; the SDK itself shows the
                    // secondary privacy dialog set up further down.
                    case "700006":

                        TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_agree_protocol"),
                                "PhoneOneKeyLoginPage", System.currentTimeMillis());
                        LeLanLog.d("点击授权页一键登录按钮拉起了授权页协议二次弹窗");
                        break;
                    default:
                        break;
                }
            }
        });
        // Clears any custom view registered by an earlier configAuthPage call before the new
        // action bar is added, so repeated calls do not stack custom views.
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Portrait is the default; only screen_orientation 1002 switches to landscape. The same
        // test picks the landscape or portrait cancel layout for the secondary privacy dialog.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (LeLanConfig.screen_orientation == 1002) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            secondaryDialogLayoutId = ResourceUtil.getLayoutId(mContext, "lelangf_dialog_one_key_land_cancel");

        } else {
            secondaryDialogLayoutId = ResourceUtil.getLayoutId(mContext, "lelangf_dialog_one_key_port_cancel");
        }
        // On API level 26 the fixed sensor orientation is replaced with SCREEN_ORIENTATION_BEHIND,
        // which takes the orientation of the activity beneath.
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Runs before the next lines read mScreenWidthDp and mScreenHeightDp, so the button
        // geometry is derived from the orientation chosen here.
        updateScreenSize(screenOrientation);

        // The button width is 80 percent of the screen width. The height is first 65 percent of
        // the screen height, only to derive the bottom margin, and is then replaced. Example: on a
        // 360 x 640 dp screen the width is 288 and the height starts at 416.
        int mLogBtnWidthDp = (int) (mScreenWidthDp * 0.80f);
        int mLogBtnHeightDp = (int) (mScreenHeightDp * 0.65f);
        // The margin is a tenth of that provisional height, so 416 gives 41. The height is then
        // reset to 1.4 times the margin, truncated: 41 × 1.4 = 57.4, which gives 57.
        int mLogBtnMarginBottomDp = mLogBtnHeightDp / 10;
        mLogBtnHeightDp = (int) (mLogBtnMarginBottomDp * 1.4);
        // Landscape derives both values from the width instead. Example: on an 800 x 360 dp screen
        // the width is 640, so the margin is 64 and the height is 128.
        if (LeLanConfig.screen_orientation == 1002) {
            mLogBtnMarginBottomDp = mLogBtnWidthDp / 10;
            mLogBtnHeightDp = mLogBtnMarginBottomDp * 2;
        }

        // Widens the area that toggles the agreement checkbox and keeps a landscape auth page full
        // screen; both settings apply before the custom views and the UI config are added.
        mAuthHelper.expandAuthPageCheckedScope(true);
        mAuthHelper.keepAuthPageLandscapeFullSreen(true);
        // Adds the custom action bar layout; the views are looked up by resource name inside
        // onViewCreated, after the SDK has inflated the layout.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtil.getLayoutId(mContext, "lelangf_custom_port_dialog_action_bar"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                        LinearLayout linearLayout = (LinearLayout)findViewById(ResourceUtil.getId(mContext, "btn_close"));
                        TextView titleTxt = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
                        titleTxt.setText(ResourceUtil.getStringId(mContext, "lelangf_a_key_to_login"));
                        LinearLayout scanLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "scan_login"));
                        // The QR entry shows only when the init info's qrcode-auth value is
                        // exactly "display". A null value throws on equals, lands in the catch and
                        // hides the entry.
                        try {
                            String type = LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin();
                            if (type.equals("display")) {
                                scanLayout.setVisibility(View.VISIBLE);

                            }else {
                                scanLayout.setVisibility(View.GONE);
                            }
                            scanLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity, QRActivity.class);
                                    mActivity.startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                            scanLayout.setVisibility(View.GONE);
                        }
                        // The close control opens PhoneBinding first only in binding mode, then
                        // always dismisses the auth page; in binding mode this control is hidden
                        // further down.
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (showPhoneBinding) {
                                    Intent intent = new Intent(mActivity, PhoneBinding.class);
                                    intent.putExtra("other_binding", true);
                                    mActivity.startActivity(intent);
                                }

                                mAuthHelper.quitLoginPage();
                                mAuthHelper.hideLoginLoading();
                            }
                        });
                        // The back control, which is shown only in binding mode, decides the next
                        // step from the login data's bind_phone level, its real-name flag and the
                        // init info's visitor and auth-name settings.
                        LinearLayout linearLayout1 = (LinearLayout)findViewById(ResourceUtil.getId(mContext, "goback"));
                        linearLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean personName =LeLanSDK.getInstance().getLoginData().getData().isIs_real();
                                String bindPhone = LeLanSDK.getInstance().getLoginData().getData().getBind_phone();
                                // "hard" only shows a please-bind toast and leaves the page open.
                                // Every other branch that finishes the page also calls
                                // quitLoginPage and hideLoginLoading.
                                if ("hard".equals(bindPhone)) {
                                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_phone"));
                                } else if ("medium".equals(bindPhone)) {
                                    // A verified user at "medium" goes straight to the
                                    // announcement request. An unverified one goes to the visitor
                                    // timer when visitors are shown, to RealNameActivity when the
                                    // auth name is "medium" or "hard", or to the announcement when
                                    // it is "gentle". Any other auth name does nothing.
                                    if (personName) {
                                        AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                                        mAuthHelper.quitLoginPage();
                                        mAuthHelper.hideLoginLoading();
                                    } else {
                                        LeLanLog.d("没有进行实名认证的用户 跳转实名认证界面");
                                        if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())){
                                            SDKTimesUtils.getInstance().getSDKTimes(mActivity, "1");
                                            mAuthHelper.quitLoginPage();
                                            mAuthHelper.hideLoginLoading();
                                        }else if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName()) || "hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                            Intent intent = new Intent(mActivity, RealNameActivity.class);
                                            intent.putExtra("openmode","login");
                                            mActivity.startActivity(intent);
                                            mAuthHelper.quitLoginPage();
                                            mAuthHelper.hideLoginLoading();
                                        } else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                            AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                                            mAuthHelper.quitLoginPage();
                                            mAuthHelper.hideLoginLoading();
                                        }

                                    }
                                } else if ("gentle".equals(bindPhone)) {
                                    if(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() != null &&
                                            "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                        AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                                        mAuthHelper.quitLoginPage();
                                        mAuthHelper.hideLoginLoading();
                                    } else {
                                        Intent intent = new Intent(mActivity, RealNameActivity.class);
                                        intent.putExtra("openmode","login");
                                        mActivity.startActivity(intent);
                                        mAuthHelper.quitLoginPage();
                                        mAuthHelper.hideLoginLoading();
                                    }

                                } else {
                                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_phone"));
                                    mAuthHelper.quitLoginPage();
                                    mAuthHelper.hideLoginLoading();
                                }

                            }
                        });

                        RelativeLayout normalLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "normal_title_layout"));
                        RelativeLayout secondLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "title_layout"));
                        TextView titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_title"));
                            // The plain title bar replaces the second one when the activity stack
                            // is non-empty or binding is under way. In binding mode the title
                            // changes and only the back control stays visible.
                            if (ActivityUtil.getInstance().mActivityStack.size() > 0 || showPhoneBinding) {
                                normalLayout.setVisibility(View.VISIBLE);
                                secondLayout.setVisibility(View.GONE);
                                if (showPhoneBinding) {
                                    titleText.setText("一键绑定");
                                    linearLayout1.setVisibility(View.VISIBLE);
                                    linearLayout.setVisibility(View.GONE);
                                }
                            }
                        BottomRelativeLayout bottomRelativeLayout = (BottomRelativeLayout) findViewById(ResourceUtil.getId(mContext, "bottom_layout"));
                        MainTextShowLinearLayout mainTextShowLinearLayout = (MainTextShowLinearLayout) findViewById(ResourceUtil.getId(mContext, "show_layout"));
                        // Binding mode swaps the bottom layout for the text panel. The
                        // internal-experience check then hides the bottom layout too, which
                        // matches the shorter 300 dialog height and the hidden switch control in
                        // the UI configs.
                        if (showPhoneBinding) {
                            bottomRelativeLayout.setVisibility(View.GONE);
                            mainTextShowLinearLayout.setVisibility(View.VISIBLE);
                        }
                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience())){
                            bottomRelativeLayout.setVisibility(View.GONE);
                        }
                    }
                }).build());


        // Replaces the secondary privacy dialog's custom view with the orientation-specific layout
        // resolved above; its cancel view closes only that dialog through quitPrivacyPage.
        mAuthHelper.removePrivacyRegisterXmlConfig();
        mAuthHelper.addPrivacyRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(secondaryDialogLayoutId, new AbstractPnsViewDelegate() {

            @Override
            public void onViewCreated(View view) {

                View cancel = findViewById(ResourceUtil.getId(mContext, "dialog_one_key_cancel"));
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mAuthHelper.quitPrivacyPage();
                    }
                });
            }
        }).build());
        // The stored agreement is read as a boolean with false as the default. It seeds the
        // checkbox only in the 1001 branch; the other branches always start unchecked.
        boolean agreeProtocols = (boolean) SharedPreferencesUtils.getParam(mContext, "agree_protocol", false);
        // Decides the checkbox visibility the same way the 700001 case does: "hidden" hides it. A
        // lookup failure leaves it visible.
        boolean hiddenAgreement = false;
        try {
            String agreement = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
            if ("hidden".equals(agreement)) {
                hiddenAgreement = true;
            }
        } catch (Exception e) {

        }
        // Bold sans-serif is used for the login button in the 1001 branch and for the privacy
        // dialog title in every branch.
        Typeface typeface = Typeface.create("sans-serif", Typeface.BOLD);
        // Only the exact value 1001 takes this layout; every other value, including 1002, uses the
        // branch further down.
        if (LeLanConfig.screen_orientation == 1001) {
            // Offsets stack from the margin m and height h computed above; m×5/2 uses integer
            // division. With m=41 and h=57, m×5/2 is 102, so the button sits at 132, the switch at
            // 214, the privacy text at 264 and the slogan at 85. The checkbox is hidden in binding
            // mode or when the agreement is hidden, and the privacy alert is as wide as the 80
            // percent width.
            mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                    .setAppPrivacyOne("《用户协议》", WebServerApi.useragreementurl)
                    .setAppPrivacyTwo("《隐私政策》", WebServerApi.privacyProtocol)
                    //用户协议文字颜色
                    .setAppPrivacyColor(Color.parseColor("#7B7B7B"),
                            Color.parseColor("#4892FF"))
                    .setPrivacyConectTexts(new String[]{"、", "和", "和"})
                    .setCheckboxHidden(showPhoneBinding ? true:hiddenAgreement)
                    .setLogBtnToastHidden(true)
                    .setUncheckedImgPath("lelangf_accept_useragreement_false")//未勾选的变灰框
                    .setCheckedImgPath("lelangf_accept_useragreement_true")
                    .setPrivacyOffsetY(105 + mLogBtnHeightDp + mLogBtnMarginBottomDp * 5 / 2)
                    .setPrivacyBefore("我已阅读并同意")
                    .setPrivacyTextSize(15)
                    .setPrivacyMargin(25)
                    .setNavHidden(true)
                    .setSwitchAccHidden("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()))
                    .setSwitchAccText(showPhoneBinding ? LanguageUtil.showString(mContext, "lelangf_other_binding") : LanguageUtil.showString(mContext, "lelangf_other_login"))//提示文本内容

                    .setSwitchAccTextSizeDp(19)
                    .setSwitchOffsetY(55 + mLogBtnHeightDp + mLogBtnMarginBottomDp * 5 / 2)
                    .setSwitchAccTextColor(Color.parseColor("#4892FF"))

                    .setNavReturnHidden(true)
                    .setPrivacyState(agreeProtocols)
                    .setDialogBottom(false)
                    .setProtocolAction("com.taldalia.web")
                    .setPackageName(mPackageName)
                    .setNavColor(Color.TRANSPARENT)
                    .setWebNavColor(Color.WHITE)
                    .setLogoOffsetY(0)//logo左下角坐标
                    .setLogoWidth(50)
                    .setLogoHeight(42)
                    .setLogoImgPath("mytel_app_launcher")
                    .setCheckBoxHeight(21)
                    .setCheckBoxWidth(21)
                    .setNumFieldOffsetY(mLogBtnMarginBottomDp)
                    .setNumberSizeDp(32)
                    .setNumberColor(Color.BLACK)
                    .setLogBtnWidth(mLogBtnWidthDp - 50)
                    .setLogBtnMarginLeftAndRight(0)
                    .setLogBtnMarginLeftAndRight(0)
                    .setLogBtnHeight(mLogBtnHeightDp)
                    .setLogBtnTextSizeDp(20)
                    .setLogBtnText(showPhoneBinding ? "本机号码一键绑定" : "本机号码一键登录")
                    .setLogBtnBackgroundPath("lelangf_blue_button_style")//登陆按钮背景
                    .setLogBtnTypeface(typeface)
                    .setLogBtnOffsetY(30 + mLogBtnMarginBottomDp * 5 / 2)
                    .setSloganText("")
                    .setSloganHidden(false)
                    .setSloganOffsetY(mLogBtnMarginBottomDp * 5 / 2 - 17)
                    .setSloganTextSizeDp(17)
                    .setPageBackgroundPath("lelangf_dialog_page_background")//弹窗背景
                    .setAuthPageActIn("in_activity", "out_activity")
                    .setAuthPageActOut("in_activity", "out_activity")
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setDialogWidth(400)
                    .setDialogHeight("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()) ? 300 : 405)//内部体验模式弹窗高度改变
                    .setScreenOrientation(screenOrientation)
                    .setPrivacyAlertIsNeedShow(true)//设置二次隐私弹窗是否需要弹出，默认不需要
                    .setPrivacyAlertIsNeedAutoLogin(true)//设置二次隐私协议页面check状态下，点击登录按钮是否默认勾选同意协议，默认不打勾
                    .setPrivacyAlertIsNeedShow(true)//设置二次隐私弹窗是否需要弹出，默认不需要
                    .setPrivacyAlertMaskAlpha(0.3f)//设置授权页正常状态下的蒙层透明度
                    .setPrivacyAlertMaskAlpha(0.5f)//设置授权页正常状态下的蒙层透明度
                    .setPrivacyAlertBackgroundColor(Color.parseColor("#f0f0f0"))//设置隐私弹窗背景颜色
                    .setPrivacyAlertCornerRadiusArray(new int[]{12, 12, 12, 12})//设置隐私弹窗四角圆角大小，顺时针顺序依次是左上、右上、右下、左下
                    .setPrivacyAlertAlignment(Gravity.CENTER)//设置弹窗内容的对齐方式
                    .setPrivacyAlertWidth(mLogBtnWidthDp)//设置安全手机弹窗的宽度
                    .setPrivacyAlertTitleOffsetY(25)//隐私弹窗标题文字与顶部的偏移量
                    .setPrivacyAlertHeight(250)
                    .setTapPrivacyAlertMaskCloseAlert(true)//点击空白处，默认不关闭弹窗
                    .setPrivacyAlertTitleTextSize(20)//隐私弹窗标题文字大小
                    .setPrivacyAlertTitleContent("用户协议及隐私政策")//隐私弹窗标题内容
                    .setPrivacyAlertTitleColor(Color.parseColor("#191919"))//隐私弹窗标题文字颜色
                    .setPrivacyAlertContentBackgroundColor(Color.parseColor("#f0f0f0"))//设置隐私弹窗内容部分部分的颜色
                    .setPrivacyAlertBtnBackgroundImgPath("lelangf_blue_button_style")//设置隐私弹窗内的按钮背景图
                    .setPrivacyAlertBtnTextColor(Color.parseColor("#f0f0f0"))//设置隐私弹窗内按钮文字颜色
                    .setPrivacyAlertBtnTextSize(18)//设置隐私弹窗按钮文字大小
                    .setPrivacyAlertTitleBackgroundColor(Color.parseColor("#f0f0f0"))//设置隐私弹窗标题栏部分的背景颜色，默认白色
                    .setPrivacyAlertBtnVerticalMargin(30)//设置隐私弹窗按钮之间的纵向外边距，CheckBox和按钮的左右外边距相同，取系统默认值
                    .setPrivacyAlertBtnWidth(140)            //设置隐私弹窗按钮的宽度，不设置则自适应
                    .setPrivacyAlertBtnHeigth(48)            //设置隐私弹窗按钮的高度，不设置则自适应
                    .setPrivacyAlertBtnContent("同意并登录")    //设置隐私弹窗按钮文字字符串内容
                    .setPrivacyAlertContentTextSize(16)      //设置隐私弹窗内容文字大小
                    .setPrivacyAlertContentColor(Color.parseColor("#4892FF"))        //设置隐私弹窗内容文字颜色
                    .setPrivacyAlertContentHorizontalMargin(30)        //设置隐私弹窗内容部分的左右边距
                    .setPrivacyAlertContentVerticalMargin(25)            //设置隐私弹窗内容部分的上下边距
                    .setPrivacyAlertBtnGrivaty(new int[]{15, 11})    //设置隐私弹窗内部按钮相对隐私弹窗的方向
                    .setPrivacyAlertBtnHorizontalMargin(80)        //设置隐私弹窗内部按钮左右之间的外边距
                    .setPrivacyAlertCloseBtnShow(false)
                    //设置协议标题字体样式
                    .setPrivacyAlertTitleTypeface(typeface)
                    .setPrivacyAlertContentBaseColor(Color.BLACK)
                    .create());

        } else {
            // The two branches below differ only in setDialogOffsetX: when the device check
            // returns false, the dialog is shifted by half the status bar height whenever
            // judgeHiddenTopArea is true.
            if(!CheckDeviceUtils.isHuaweiHonorDevice()) {
            // Offsets here use m×3 and m×7/2. With m=64 and h=128 the privacy text sits at 435,
            // the switch at 363, the button at 210, the number at 74 and the slogan at 207. The
            // 400 by 250 alert is centred with half-screen offsets minus 200 and minus 125; for
            // example, an 800 dp-wide half gives 400 − 200 = 200.
            mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                    .setAppPrivacyOne("《用户协议》", WebServerApi.useragreementurl)
                    .setAppPrivacyTwo("《隐私政策》", WebServerApi.privacyProtocol)
                    //用户协议文字颜色
                    .setAppPrivacyColor(Color.GRAY,
                            Color.parseColor("#4892FF"))
                    .setPrivacyConectTexts(new String[]{"、", "和", "和"})
                    .setPrivacyState(false)
                    .setCheckboxHidden(hiddenAgreement)
                    .setLogBtnToastHidden(true)
                    .setUncheckedImgPath("lelangf_accept_useragreement_false")//未勾选的变灰框
                    .setCheckedImgPath("lelangf_accept_useragreement_true")
                    .setPrivacyOffsetY(115 + mLogBtnHeightDp + mLogBtnMarginBottomDp * 3)
                    .setPrivacyBefore("我已阅读并同意")
                    .setPrivacyMargin(50)
                    .setNavHidden(true)
                    .setSwitchAccHidden("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()))
                    .setSwitchAccText(showPhoneBinding ? LanguageUtil.showString(mContext, "lelangf_other_binding") : LanguageUtil.showString(mContext, "lelangf_other_login"))//提示文本内容

                    .setSwitchAccTextSizeDp(19)
                    .setSwitchOffsetY(75 + mLogBtnHeightDp + mLogBtnMarginBottomDp * 5 / 2)
                    .setSwitchAccTextColor(Color.parseColor("#4892FF"))

                    .setNavReturnHidden(true)
                    .setDialogBottom(false)
                    .setProtocolAction("com.taldalia.web")
                    .setNavColor(Color.TRANSPARENT)
                    .setWebNavColor(Color.WHITE)
                    .setNumFieldOffsetY(10 + mLogBtnMarginBottomDp)
                    .setNumberSizeDp(32)
                    .setLogoOffsetY(0)//logo左下角坐标
                    .setLogoWidth(50)
                    .setPrivacyTextSize(15)
                    .setPrivacyMargin(50)
                    .setLogoHeight(42)
                    .setLogoImgPath("mytel_app_launcher")
                    .setSloganOffsetY(mLogBtnMarginBottomDp * 7 / 2 - 17)
                    .setCheckBoxHeight(21)
                    .setCheckBoxWidth(21)
                    .setLogBtnOffsetY(50 + mLogBtnMarginBottomDp * 5 / 2)
                    .setLogBtnWidth(mLogBtnWidthDp + 1200)
                    .setLogBtnHeight(mLogBtnHeightDp)
                    .setLogBtnMarginLeftAndRight(50)
                    .setLogBtnMarginLeftAndRight(50)
                    .setLogBtnTextSizeDp(20)
                    .setLogBtnText(showPhoneBinding ? "本机号码一键绑定" : "本机号码一键登录")
                    .setLogBtnBackgroundPath("lelangf_blue_button_style")//登陆按钮背景
                    .setPageBackgroundPath("lelangf_dialog_page_background")//弹窗背景
                    .setAuthPageActIn("in_activity", "out_activity")
                    .setAuthPageActOut("in_activity", "out_activity")
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setDialogWidth(400)
                    .setDialogHeight("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()) ? 300 : 405)//内部体验模式弹窗高度改变
                    .setScreenOrientation(screenOrientation)
                    .setPrivacyAlertIsNeedShow(true)//设置二次隐私弹窗是否需要弹出，默认不需要
                    .setPrivacyAlertIsNeedAutoLogin(true)//设置二次隐私协议页面check状态下，点击登录按钮是否默认勾选同意协议，默认不打勾
                    .setPrivacyAlertMaskAlpha(0.3f)//设置授权页正常状态下的蒙层透明度
                    .setPrivacyAlertMaskAlpha(0.5f)//设置授权页正常状态下的蒙层透明度
                    .setPrivacyAlertBackgroundColor(Color.WHITE)//设置隐私弹窗背景颜色
                    .setPrivacyAlertCornerRadiusArray(new int[]{12, 12, 12, 12})//设置隐私弹窗四角圆角大小，顺时针顺序依次是左上、右上、右下、左下
                    .setPrivacyAlertOffsetX(DensityUtil.px2dp(mContext, (StBarUtil.judgeHiddenTopArea() ? pxScreenAllWidth - StBarUtil.getStatusBarHeight(mContext) : pxScreenAllWidth) / 2) - 200)
                    .setPrivacyAlertOffsetY(DensityUtil.px2dp(mContext, pxScreenAllHeight) / 2 - 125)
                    .setDialogOffsetX(StBarUtil.judgeHiddenTopArea() ? -DensityUtil.px2dp(mContext, StBarUtil.getStatusBarHeight(mContext) / 2) : 0)
                    .setPrivacyAlertWidth(400)//设置安全手机弹窗的宽度
                    .setPrivacyAlertTitleOffsetY(25)//隐私弹窗标题文字与顶部的偏移量
                    .setPrivacyAlertHeight(250)
                    .setTapPrivacyAlertMaskCloseAlert(false)//点击空白处，默认不关闭弹窗
                    .setPrivacyAlertTitleTextSize(22)//隐私弹窗标题文字大小
                    .setPrivacyAlertTitleContent("用户协议及隐私政策")//隐私弹窗标题内容
                    .setPrivacyAlertTitleColor(Color.parseColor("#191919"))//隐私弹窗标题文字颜色
                    .setPrivacyAlertBtnBackgroundImgPath("lelangf_blue_button_style")//设置隐私弹窗内的按钮背景图
                    .setPrivacyAlertBtnTextColor(Color.WHITE)//设置隐私弹窗内按钮文字颜色
                    .setPrivacyAlertBtnTextSize(18)//设置隐私弹窗按钮文字大小
                    .setPrivacyAlertBtnWidth(140)            //设置隐私弹窗按钮的宽度，不设置则自适应
                    .setPrivacyAlertBtnHeigth(48)            //设置隐私弹窗按钮的高度，不设置则自适应
                    .setPrivacyAlertBtnContent("同意并登录")    //设置隐私弹窗按钮文字字符串内容
                    .setPrivacyAlertContentTextSize(16)      //设置隐私弹窗内容文字大小
                    .setPrivacyAlertContentColor(Color.parseColor("#4892FF"))        //设置隐私弹窗内容文字颜色
                    .setPrivacyAlertContentHorizontalMargin(30)        //设置隐私弹窗内容部分的左右边距
                    .setPrivacyAlertContentVerticalMargin(20)            //设置隐私弹窗内容部分的上下边距
                    .setPrivacyAlertBtnTextColor(Color.WHITE)
                    .setPrivacyAlertBtnGrivaty(new int[]{15, 11})    //设置隐私弹窗内部按钮相对隐私弹窗的方向
                    .setPrivacyAlertBtnHorizontalMargin(80)        //设置隐私弹窗内部按钮左右之间的外边距
                    .setPrivacyAlertCloseBtnShow(false)
                    .setPrivacyAlertTitleTypeface(typeface)
                    .setPrivacyAlertContentBaseColor(Color.parseColor("#191919"))
                    .create());

            } else {
                // Builds the same configuration as the branch above apart from setDialogOffsetX:
                // the checkbox starts unchecked, the alert is centred on the half-screen offsets,
                // and tapping the mask does not close the alert.
                mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                        .setAppPrivacyOne("《用户协议》", WebServerApi.useragreementurl)
                        .setAppPrivacyTwo("《隐私政策》", WebServerApi.privacyProtocol)
                        //用户协议文字颜色
                        .setAppPrivacyColor(Color.GRAY,
                                Color.parseColor("#4892FF"))
                        .setPrivacyConectTexts(new String[]{"、", "和", "和"})
                        .setPrivacyState(false)
                        .setCheckboxHidden(hiddenAgreement)
                        .setLogBtnToastHidden(true)
                        .setUncheckedImgPath("lelangf_accept_useragreement_false")//未勾选的变灰框
                        .setCheckedImgPath("lelangf_accept_useragreement_true")
                        .setPrivacyOffsetY(115 + mLogBtnHeightDp + mLogBtnMarginBottomDp * 3)
                        .setPrivacyBefore("我已阅读并同意")
                        .setPrivacyMargin(50)
                        .setNavHidden(true)
                        .setSwitchAccHidden("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()))
                        .setSwitchAccText(showPhoneBinding ? LanguageUtil.showString(mContext, "lelangf_other_binding") : LanguageUtil.showString(mContext, "lelangf_other_login"))//提示文本内容

                        .setSwitchAccTextSizeDp(19)
                        .setSwitchOffsetY(75 + mLogBtnHeightDp + mLogBtnMarginBottomDp * 5 / 2)
                        .setSwitchAccTextColor(Color.parseColor("#4892FF"))

                        .setNavReturnHidden(true)
                        .setDialogBottom(false)
                        .setProtocolAction("com.taldalia.web")
                        .setNavColor(Color.TRANSPARENT)
                        .setWebNavColor(Color.WHITE)
                        .setNumFieldOffsetY(10 + mLogBtnMarginBottomDp)
                        .setNumberSizeDp(32)
                        .setLogoOffsetY(0)//logo左下角坐标
                        .setLogoWidth(50)
                        .setPrivacyTextSize(15)
                        .setPrivacyMargin(50)
                        .setLogoHeight(42)
                        .setLogoImgPath("mytel_app_launcher")
                        .setSloganOffsetY(mLogBtnMarginBottomDp * 7 / 2 - 17)
                        .setCheckBoxHeight(21)
                        .setCheckBoxWidth(21)
                        .setLogBtnOffsetY(50 + mLogBtnMarginBottomDp * 5 / 2)
                        .setLogBtnWidth(mLogBtnWidthDp + 1200)
                        .setLogBtnHeight(mLogBtnHeightDp)
                        .setLogBtnMarginLeftAndRight(50)
                        .setLogBtnMarginLeftAndRight(50)
                        .setLogBtnTextSizeDp(20)
                        .setLogBtnText(showPhoneBinding ? "本机号码一键绑定" : "本机号码一键登录")
                        .setLogBtnBackgroundPath("lelangf_blue_button_style")//登陆按钮背景
                        .setPageBackgroundPath("lelangf_dialog_page_background")//弹窗背景
                        .setAuthPageActIn("in_activity", "out_activity")
                        .setAuthPageActOut("in_activity", "out_activity")
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setDialogWidth(400)
                        .setDialogHeight("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()) ? 300 : 405)//内部体验模式弹窗高度改变
                        .setScreenOrientation(screenOrientation)
                        .setPrivacyAlertIsNeedShow(true)//设置二次隐私弹窗是否需要弹出，默认不需要
                        .setPrivacyAlertIsNeedAutoLogin(true)//设置二次隐私协议页面check状态下，点击登录按钮是否默认勾选同意协议，默认不打勾
                        .setPrivacyAlertMaskAlpha(0.3f)//设置授权页正常状态下的蒙层透明度
                        .setPrivacyAlertMaskAlpha(0.5f)//设置授权页正常状态下的蒙层透明度
                        .setPrivacyAlertBackgroundColor(Color.WHITE)//设置隐私弹窗背景颜色
                        .setPrivacyAlertCornerRadiusArray(new int[]{12, 12, 12, 12})//设置隐私弹窗四角圆角大小，顺时针顺序依次是左上、右上、右下、左下
                        .setPrivacyAlertOffsetX(DensityUtil.px2dp(mContext, (StBarUtil.judgeHiddenTopArea() ? pxScreenAllWidth - StBarUtil.getStatusBarHeight(mContext) : pxScreenAllWidth) / 2) - 200)
                        .setPrivacyAlertOffsetY(DensityUtil.px2dp(mContext, pxScreenAllHeight) / 2 - 125)
                        .setPrivacyAlertWidth(400)//设置安全手机弹窗的宽度
                        .setPrivacyAlertTitleOffsetY(25)//隐私弹窗标题文字与顶部的偏移量
                        .setPrivacyAlertHeight(250)
                        .setTapPrivacyAlertMaskCloseAlert(false)//点击空白处，默认不关闭弹窗
                        .setPrivacyAlertTitleTextSize(22)//隐私弹窗标题文字大小
                        .setPrivacyAlertTitleContent("用户协议及隐私政策")//隐私弹窗标题内容
                        .setPrivacyAlertTitleColor(Color.parseColor("#191919"))//隐私弹窗标题文字颜色
                        .setPrivacyAlertBtnBackgroundImgPath("lelangf_blue_button_style")//设置隐私弹窗内的按钮背景图
                        .setPrivacyAlertBtnTextColor(Color.WHITE)//设置隐私弹窗内按钮文字颜色
                        .setPrivacyAlertBtnTextSize(18)//设置隐私弹窗按钮文字大小
                        .setPrivacyAlertBtnWidth(140)            //设置隐私弹窗按钮的宽度，不设置则自适应
                        .setPrivacyAlertBtnHeigth(48)            //设置隐私弹窗按钮的高度，不设置则自适应
                        .setPrivacyAlertBtnContent("同意并登录")    //设置隐私弹窗按钮文字字符串内容
                        .setPrivacyAlertContentTextSize(16)      //设置隐私弹窗内容文字大小
                        .setPrivacyAlertContentColor(Color.parseColor("#4892FF"))        //设置隐私弹窗内容文字颜色
                        .setPrivacyAlertContentHorizontalMargin(30)        //设置隐私弹窗内容部分的左右边距
                        .setPrivacyAlertContentVerticalMargin(20)            //设置隐私弹窗内容部分的上下边距
                        .setPrivacyAlertBtnTextColor(Color.WHITE)
                        .setPrivacyAlertBtnGrivaty(new int[]{15, 11})    //设置隐私弹窗内部按钮相对隐私弹窗的方向
                        .setPrivacyAlertBtnHorizontalMargin(80)        //设置隐私弹窗内部按钮左右之间的外边距
                        .setPrivacyAlertCloseBtnShow(false)
                        .setPrivacyAlertTitleTypeface(typeface)
                        .setPrivacyAlertContentBaseColor(Color.parseColor("#191919"))
                        .create());
            }
        }
    }
}
