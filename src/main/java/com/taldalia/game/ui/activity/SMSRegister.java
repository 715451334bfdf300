/*
 * Runs the SDK's phone-number SMS login screen, where the user enters a phone number, requests a
 * verification code, ticks the agreement checkbox and logs in with the number and code. onCreate
 * inflates the layout and calls initview, which may hand over to one-key login and then wires
 * every field and button. onResume loads the saved agreement choice into agreeProcel and attaches
 * the checkbox listeners. A code request goes to AsynchronousOperationUtil.getsmscode with
 * smsCodelistener, whose success path starts getsmsbtn's countdown thread and whose 2604/2605 path
 * runs VerifyCodeUtils, which also receives onActivityResult. Tracking calls go through wrappers
 * that swallow every Throwable.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.taldalia.game.params.StringAccumulator;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.sy.base.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSRegister extends BaseActivity {

    /**
     * Set when the instance is created, so every use of mContext below is this Activity; the
     * agreement links cast it back to Activity.
     */
    private Context mContext = this;
    private String logo;
    private String bind_phone;
    private String user_protocol;
    private String auth_name;
    private String cardauthname;
    /**
     * Copy of the init info's isResult(); when false, logo, bind_phone, auth_name, cardauthname
     * and user_protocol are all set to null in initview.
     */
    private Boolean result;
    private EditText phone_ed;
    private EditText smscode_ed;
    private TextView getsmscodebtn;
    private TextView smscodeloginbtn;
    private TextView agreementtext;
    private TextView priveAgreementtext;
    private String phone;
    /**
     * Last phone number typed when a code was requested, sent as the phone_number extra on SMS
     * tracking events; volatile and normalised to "" by rememberSmsPhone.
     */
    private volatile String smsReportPhone = "";
    private String smscode;
    /**
     * Cleared by the countdown's UI step once the count drops below zero, and by onDestroy; the
     * worker loop exits on its next check once it is false.
     */
    private volatile boolean isCounting = true;
    /**
     * Incremented by each getsmsbtn call; a worker thread keeps the value it started with and
     * quits once a newer countdown has bumped this, so only the latest thread keeps decrementing
     * countdownSeconds.
     */
    private volatile int countGeneration = 0;
    /**
     * Shared between the worker thread, which decrements it, and the UI runnable, which shows it;
     * 61 + 1 = 62, so the first label shown is 61S.
     */
    private volatile int countdownSeconds = 61 + 1;
    private Boolean flag = true;
    private LinearLayout mGoback;
    //扩大touch范围
    private RelativeLayout mRlClickCheck;
    private LinearLayout mScanLogin;
    private ImageView deleteimage;
    private ImageView deleteCode;
    private LinearLayout helprl;
    private ImageView helpImg;
    private TextView titleTv;
    private ImageView titleImg;
    private TextView mTvTitle;
    /**
     * Agreement state used by both buttons; it starts from flag (true) but onResume replaces it
     * with the saved agree_protocol preference before the user can tap.
     */
    private Boolean agreeProcel = flag;
    private CheckBox privacyCheckbox;
    private TextView privacyCheckboxText;
    private LinearLayout agreementll;

    /**
     * Only the saved login entries whose user type is the string "5"; the first one pre-fills the
     * phone field.
     */
    private List<SelectPhone> dataList = new ArrayList<>();
    private boolean isScanLoginSwitch = false;
    private boolean showPhoneLogin;
    private boolean showOnlyPhoneLogin;
    private boolean isExectionJump;

    private static final String TAG = "SMSRegister";

    /**
     * Reads the intent flags, picks between this page and one-key login, sets which header buttons
     * are visible, and attaches the listeners for both inputs, their clear icons, the agreement
     * links and the two buttons.
     */
    private void initview() {
        showPhoneLogin = getIntent().getBooleanExtra("show_phone_login", false);
        showOnlyPhoneLogin = getIntent().getBooleanExtra("only_phone_login", false);
        isExectionJump = getIntent().getBooleanExtra("is_exection_jump", false);
        isScanLoginSwitch = getIntent().getBooleanExtra("is_from_scan_switch", false);
        UserUtils.getInstance().keepLoginData(mContext);
        List<SelectPhone> list = UserUtils.getInstance().getSelecPhoneList(this);
        // Keeps only entries with user type "5"; list itself is kept for the visibility check
        // further down, which needs the full count.
        for (int i = 0; i < list.size(); i++) {
            if ("5".equals(list.get(i).getUser_type())) {
                dataList.add(list.get(i));
            }
        }
        // Coming from the scan-login switch screen skips the page choice entirely and always shows
        // this SMS page.
        if (isScanLoginSwitch) {
            LeLanLog.i("from ScanLoginSwitchActivity jump here.....");
        } else {
            // Any one of these keeps the SMS page: an emulator, mobile data off, either show flag
            // from the intent, or one-key login not set to "display"; only when all fail does the
            // else branch switch to one-key login.
            if (CheckEmulatorUtils.isEmulator(SMSRegister.this) || !MobileInfoUtil.getMobileDataState(SMSRegister.this, null) || showPhoneLogin || showOnlyPhoneLogin || !"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin())) {
                // 非快速登录
                UploadEventUtils.getInstance().uploadEvent(SMSRegister.this, "phoneLoginPageShow");
                TrackingEvent.uiMethodSwitch("PhoneSmsLoginPage", System.currentTimeMillis());
            } else {
                // finishActivity does not return from initview, so the views below are still
                // looked up and wired even though one-key login is being started.
                ActivityUtil.getInstance().finishActivity(SMSRegister.this);
                OneKeyLoginUtils.getInstance().oneKeyLogin(SMSRegister.this, false, false);
                UploadEventUtils.getInstance().uploadEvent(SMSRegister.this, "quickLoginPageShow");
            }
        }
        phone_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "sms_phone_ed"));
        smscode_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "sms_code_edittext"));
        bindInputClick(phone_ed, "PhoneSmsLoginPage", "PhoneNumInputBox");
        bindInputClick(smscode_ed, "PhoneSmsLoginPage", "VerificationCodeInputBox");
        smscodeloginbtn = (TextView) findViewById(ResourceUtil.getId(mContext, "smscode_login_btn"));
        getsmscodebtn = (TextView) findViewById(ResourceUtil.getId(mContext, "get_smscode_btn"));
        agreementtext = (TextView) findViewById(ResourceUtil.getId(mContext, "sms_useragreement_text"));
        priveAgreementtext = (TextView) findViewById(ResourceUtil.getId(mContext, "sms_priveagreement_text"));
        priveAgreementtext.setPaintFlags(priveAgreementtext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        agreementtext.setPaintFlags(agreementtext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线

        mScanLogin = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "scan_login"));
        mScanLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QRActivity.class);
                startActivity(intent);
            }
        });

        // Pre-fills the first "5"-type saved number and puts the cursor after its last character.
        if (dataList.size() > 0) {
            phone_ed.setText(dataList.get(0).getName());
            phone_ed.setSelection(dataList.get(0).getName().length());
        }

        agreementll = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "agreement_ll"));


        mGoback = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "help_imageview_ll"));
        // Applies only when a MainLoginActivity or another tracked activity exists and no saved
        // login entries at all are present; otherwise the back link is shown and the scan entry
        // hidden.
        if ((ActivityUtil.getInstance().isExistMainActivity(MainLoginActivity.class) || ActivityUtil.getInstance().judgeHasActivity()) && list.size() == 0) {
            // If one-key login succeeded the back link is shown; otherwise the scan-login entry
            // appears only when QR auth login is "display", and the back link depends on whether
            // any saved entries exist now.
            if (OneKeyLoginUtils.getInstance().isSuccess()) {
                mGoback.setVisibility(View.VISIBLE);
                mScanLogin.setVisibility(View.GONE);
            } else {
                String qrcodeAuthLogin = LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin();
                if ("display".equals(qrcodeAuthLogin)) {
                    mScanLogin.setVisibility(View.VISIBLE);
                    mGoback.setVisibility(View.GONE);
                } else {
                    List<SelectPhone> list2 = UserUtils.getInstance().getSelecPhoneList(SMSRegister.this);
                    if (list2.size() > 0) {
                        mGoback.setVisibility(View.VISIBLE);
                    } else {
                        mGoback.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            mGoback.setVisibility(View.VISIBLE);
            mScanLogin.setVisibility(View.GONE);
        }

        helprl = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
        helpImg = (ImageView) findViewById(ResourceUtil.getId(mContext, "gobackIv"));
        titleTv = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
        titleImg = (ImageView) findViewById(ResourceUtil.getId(mContext, "image"));
        titleTv.setText(ResourceUtil.getStringId(mContext, "lelangf_phone_login"));

        deleteimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "phone_delete"));
        deleteCode = (ImageView) findViewById(ResourceUtil.getId(mContext, "code_delete"));

        privacyCheckbox = (CheckBox) findViewById(ResourceUtil.getId(mContext, "privacy_checkbox"));

        // The help entry is shown only when help is "display"; black-gold users get the gold icon.
        // INVISIBLE keeps its layout space when hidden.
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())) {
            helprl.setVisibility(View.VISIBLE);
            if (UserUtils.isBlackGoldUser(mContext)) {
                helpImg.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_gold_help_icon"));
            } else {
                helpImg.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_help_icon"));
            }
        } else {
            helprl.setVisibility(View.INVISIBLE);
        }

        helprl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StartActivityUtil.JumpWebServiceActivity();
            }
        });

        mGoback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page is finished first; if no activity remains on the tracked stack,
                // MainLoginActivity is started so the user is not left without a login screen,
                // unless they came from the scan switch, which is reopened instead.
                ActivityUtil.getInstance().finishActivity(SMSRegister.this);
                if (isScanLoginSwitch) {
                    StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), ScanLoginSwitchActivity.class);
                } else {
                    if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                    }
                }
                // With no activity left on the stack, not launched by an exception jump, mobile
                // data on, the phone-only flag set and one-key login displayed, one-key login is
                // started as the way back.
                if (!isExectionJump && ActivityUtil.getInstance().mActivityStack.size() == 0 && MobileInfoUtil.getMobileDataState(SMSRegister.this, null) && showOnlyPhoneLogin && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin())) {
                    ActivityUtil.getInstance().finishActivity(SMSRegister.this);
                    OneKeyLoginUtils.getInstance().oneKeyLogin(SMSRegister.this, false, false);
                }
            }
        });

        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        // When init failed, every init-derived value is null; onResume treats a null user_protocol
        // by showing the agreement row and a server-exception toast.
        if (result) {
            logo = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
            if ("display".equals(logo)) {
                titleImg.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.GONE);
            } else {
                titleImg.setVisibility(View.INVISIBLE);
                titleTv.setVisibility(View.VISIBLE);
            }
            bind_phone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            user_protocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        } else {
            logo = null;
            bind_phone = null;
            auth_name = null;
            cardauthname = null;
            user_protocol = null;
        }
        // The two clear icons are kept exclusive: focusing the phone field hides the code icon and
        // removes focus from the code field, and the code field's listener mirrors this.
        phone_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String string = phone_ed.getText().toString();
                    if (string.length() > 0) {
                        deleteimage.setVisibility(View.VISIBLE);
                    }
                    deleteCode.setVisibility(View.GONE);
                    smscode_ed.clearFocus();
                }
            }
        });
        phone_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {//编辑框内容改变之后的监听事件


                String string = s.toString();

                // The phone clear icon shows only while the phone field has focus and holds text;
                // e.g. text set by code while unfocused leaves it hidden.
                if ((!phone_ed.hasFocus() || string.length() <= 0)) {
                    deleteimage.setVisibility(View.GONE);
                } else {
                    deleteimage.setVisibility(View.VISIBLE);
                    deleteCode.setVisibility(View.GONE);
                    smscode_ed.clearFocus();
                }

            }
        });

        smscode_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String string = smscode_ed.getText().toString();
                    if (string.length() > 0) {
                        deleteCode.setVisibility(View.VISIBLE);
                    }
                    deleteimage.setVisibility(View.GONE);
                    phone_ed.clearFocus();
                }
            }
        });

        deleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the TextWatcher above, which hides the icon as
                // well.
                phone_ed.setText("");
                phone_ed.requestFocus();
                deleteimage.setVisibility(View.GONE);
            }
        });
        smscode_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {//编辑框内容改变之后的监听事件


                String string = s.toString();

                // Mirror of the phone watcher: the code clear icon shows only while the code field
                // is focused and non-empty, and then the phone field loses focus.
                if (smscode_ed.hasFocus() && string.length() > 0) {
                    deleteCode.setVisibility(View.VISIBLE);
                    deleteimage.setVisibility(View.GONE);
                    phone_ed.clearFocus();
                } else {
                    deleteCode.setVisibility(View.GONE);
                }

            }
        });
        deleteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the code field through setText also runs the code TextWatcher, which
                // hides the icon.
                smscode_ed.setText("");
                smscode_ed.requestFocus();
                deleteCode.setVisibility(View.GONE);
            }
        });


        agreementtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish((Activity) mContext, UseragreementActivity.class);
            }
        });

        priveAgreementtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish((Activity) mContext, PrivacyProtocolActivity.class);
            }
        });

        getsmscodebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is stored and the click is reported with the agreement flag (1 or 0)
                // before any check, so failed attempts are tracked too.
                phone = phone_ed.getText().toString().trim();
                rememberSmsPhone(phone);
                reportSmsSendClick(agreeProcel ? 1 : 0, "PhoneSmsLoginPage");
                // Checks run in order: empty number, then agreement, then format via
                // GeneralUtils.isMatchered; only a number that passes all three sends a request.
                if (!TextUtils.isEmpty(phone)) {
                    if (agreeProcel) {
                        if (GeneralUtils.isMatchered(phone)) {
                            UploadEventUtils.getInstance().uploadEvent(SMSRegister.this, "phoneLoginCode");
                            // The button stays disabled until smsCodelistener reports a non-zero
                            // code or the countdown reaches below zero.
                            getsmscodebtn.setEnabled(false);
                            // SMS type 0 is the same type passed to LeLanConfig.getsms_type(0) for
                            // the login request below.
                            AsynchronousOperationUtil.getsmscode(phone, 0, smsCodelistener);
                        } else {
                            TrackingEvent.uiInputError("手机号码格式错误，请重新输入", "PhoneSmsLoginPage", System.currentTimeMillis());
                            ToastUtil.showInfo(mContext, "手机号码格式错误，请重新输入");
                        }
                    } else {
                        TrackingEvent.uiInputError("请先勾选同意用户协议与隐私政策", "PhoneSmsLoginPage", System.currentTimeMillis());
                        ToastUtil.showInfo(mContext, "请先勾选同意用户协议与隐私政策");
                    }
                } else {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_phone_null_remind"), "PhoneSmsLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_phone_null_remind"));
                }
            }
        });

        smscodeloginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked before reading the fields, so with it unticked nothing
                // is read and only the agree-protocol message appears.
                if (agreeProcel) {
                    phone = phone_ed.getText().toString().trim();
                    smscode = smscode_ed.getText().toString().trim();

                    if (flag) {
                        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smscode)) {
                            UploadEventUtils.getInstance().uploadEvent(mContext, "phoneLoginLogon");
                            // Login parameters: code, SMS type 0, phone_number, ad_channel_id and
                            // channel_id; each channel value comes from LeLanConfig unless that is
                            // 0, in which case it is read from JSON through Util.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("code", smscode);
                            map.put("sms_type", LeLanConfig.getsms_type(0));
                            map.put("phone_number", phone);
                            // puts "ad_channel_id" into the map and hands back a builder for the next value
                            StringBuilder channelBuilder = StringAccumulator.appendAndPut(new StringBuilder(), LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(SMSRegister.this) : Integer.valueOf(LeLanConfig.ad_channel_id), "", map, "ad_channel_id");
                            // channel_id is the text of the builder returned above followed by
                            // LeLanConfig.channel_id, or by the JSON channel id when that field is
                            // 0.
                            map.put("channel_id", channelBuilder.append(LeLanConfig.channel_id == 0 ? (Object) Util.getChannelIdFromJSON(SMSRegister.this) : (Object) Integer.valueOf(LeLanConfig.channel_id)).append("").toString());
                            // Login type 1; the listener from LoginUtils is given the login button
                            // and handles the login outcome.
                            AsynchronousOperationUtil.Alllogin(mContext, map, 1, LoginUtils.getInstance().loginToListen(SMSRegister.this, smscodeloginbtn, false, false));
                        } else {
                            TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_phone_and_code_null_remind"), "PhoneSmsLoginPage", System.currentTimeMillis());
                            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_phone_and_code_null_remind"));
                        }
                    } else {
                        TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_agree_protocol"), "PhoneSmsLoginPage", System.currentTimeMillis());
                        ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_agree_protocol"));
                    }
                } else {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_agree_protocol"), "PhoneSmsLoginPage", System.currentTimeMillis());
                    Toast.makeText(mContext, LanguageUtil.showString(mContext, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Reports an input-box click for tracking on each finger lift (ACTION_UP); a null field is
     * skipped and any error while attaching is swallowed.
     */
    private void bindInputClick(final EditText editText, final String pageName, final String inputBoxType) {
        if (editText == null) return;
        try {
            editText.setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                    if (event != null && event.getAction() == android.view.MotionEvent.ACTION_UP) {
                        reportInputClick(pageName, inputBoxType);
                    }
                    // Returning false leaves the touch unconsumed, so the EditText still takes
                    // focus and places the cursor as usual.
                    return false;
                }
            });
        } catch (Throwable ignore) {
            // ignore
        }
    }

    /**
     * Normalises null to "", so smsPhoneExt never has to see a null number.
     */
    private void rememberSmsPhone(String phone) {
        smsReportPhone = (phone == null) ? "" : phone;
    }

    private void reportInputClick(String pageName, String inputType) {
        try {
            TrackingEvent.uiInputClick(pageName, inputType, System.currentTimeMillis());
        } catch (Throwable ignore) {
            // ignore
        }
    }

    /**
     * Sends the SMS result with the phone extra first; if that call throws anything it retries
     * without the extra, and a second failure is dropped so tracking never breaks the flow.
     */
    private void reportSmsSendCallback(int isSuccess, String errorDesc, String pageName) {
        try {
            TrackingEvent.uiSmsSendCallback(isSuccess, errorDesc, pageName, System.currentTimeMillis(), smsPhoneExt());
        } catch (Throwable e) {
            try {
                TrackingEvent.uiSmsSendCallback(isSuccess, errorDesc, pageName, System.currentTimeMillis());
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }

    /**
     * Same two-step fallback as reportSmsSendCallback, for the request click; isColicy is 1 when
     * the agreement was ticked and 0 otherwise.
     */
    private void reportSmsSendClick(int isColicy, String pageName) {
        try {
            TrackingEvent.uiSmsSendClick(isColicy, pageName, System.currentTimeMillis(), smsPhoneExt());
        } catch (Throwable e) {
            try {
                TrackingEvent.uiSmsSendClick(isColicy, pageName, System.currentTimeMillis());
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }

    /**
     * Builds a fresh map with a single phone_number entry taken from smsReportPhone, or "" when
     * that is null.
     */
    private java.util.Map<String, String> smsPhoneExt() {
        java.util.HashMap<String, String> extra = new java.util.HashMap<>(2);
        extra.put("phone_number", smsReportPhone == null ? "" : smsReportPhone);
        return extra;
    }

    /**
     * The fade animation is applied after super.finish(), so it is used on every close of this
     * page, including the finishActivity calls above.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_fade_in"), ResourceUtil.getAnimId(mContext, "lelangf_fade_out"));
    }

    /**
     * Receives the result of every code request from this page, including the retry sent after
     * verification, which passes this same listener.
     */
    public SmsCodelistener smsCodelistener = new SmsCodelistener() {

        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String msg = allbackinfo.getMessage();
            // Code 0 counts as sent: the result is reported, the countdown starts and a success
            // toast shows; the button stays disabled.
            if (code == 0) {
                reportSmsSendCallback(1, "", "PhoneSmsLoginPage");
                getsmsbtn();
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_get_phone_code_success"));
            } else if (code == 2604 || code == 2605) {
                reportSmsSendCallback(0, msg, "PhoneSmsLoginPage");
                getsmscodebtn.setEnabled(true);
                VerifyCodeUtils.getInstance().getCode(SMSRegister.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        map.put("sms_type", LeLanConfig.getsms_type(0));
                        map.put("phone_number", phone);
                        rememberSmsPhone(phone);
                        getsmscodebtn.setEnabled(false);
                        AsynchronousOperationUtil.getsmscode(map, SMSRegister.this.smsCodelistener);
                    }
                });

            } else {
                // Any other server code re-enables the button and shows the server's message as it
                // is.
                reportSmsSendCallback(0, msg, "PhoneSmsLoginPage");
                getsmscodebtn.setEnabled(true);
                ToastUtil.showInfo(mContext, msg);
            }
        }

        @Override
        public void ongetsmscodeFailed(String string) {
            reportSmsSendCallback(0, string, "PhoneSmsLoginPage");
            ToastUtil.showInfo(SMSRegister.this, LanguageUtil.showString(mContext, "lelangf_net_request_error"));
        }
    };

    /**
     * Starts a one-second countdown on a new thread; each tick posts a UI update showing the
     * remaining seconds, and once the value drops below 0 the button is re-enabled and its label
     * restored.
     */
    public void getsmsbtn() {

        isCounting = true;
        // Taking a new generation makes any older countdown thread fail its loop check and stop,
        // so a second call after a retry does not run two counts at once.
        final int generation = ++countGeneration;
        // Reset before start(), so each countdown begins again from 62. The worker thread reads
        // and decrements this same field.
        countdownSeconds = 61 + 1;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Loop runs while counting is on and no newer countdown has started; the UI
                // runnable reads countdownSeconds when it runs, not when it was posted.
                while (isCounting && generation == countGeneration) {

                    // Trace from 62: ticks show 61S, 60S … 0S; the next decrement gives -1, and
                    // that UI step clears isCounting and resets the button, which ends the loop.
                    countdownSeconds--;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both branches apply the same colour, gold or blue by user type; only
                            // the label differs, the reset text or the seconds followed by S.
                            if (countdownSeconds < 0) {
                                isCounting = false;
                                getsmscodebtn.setEnabled(true);
                                if (UserUtils.isBlackGoldUser(mContext)) {
                                    getsmscodebtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_gold_title_color")));
                                } else {
                                    getsmscodebtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityBlueButton")));
                                }
                                getsmscodebtn.setText(LanguageUtil.showString(mContext, "lelangf_get_message_code"));
                            } else {
                                if (UserUtils.isBlackGoldUser(mContext)) {
                                    getsmscodebtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_gold_title_color")));
                                } else {
                                    getsmscodebtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityBlueButton")));
                                }
                                getsmscodebtn.setText(countdownSeconds + "S");
                            }
                        }
                    });
                }
            }

        }).start();
    }

    /**
     * The layout name is passed through transGoldLayoutName before lookup, so the inflated layout
     * can differ by user type; views must exist before initview looks them up by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife SMSRegister onCreate");
        LayoutInflater mLi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLi.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_activity_smsregister")),
                null);
        // On API level 26 (O) no orientation is requested; otherwise 1002 requests sensor
        // landscape, 1001 portrait, and any other value leaves the default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            int orientation = LeLanConfig.screen_orientation;
            if (orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initview();
    }

    /**
     * Stops the countdown loop; an update already posted to the UI thread can still run once after
     * this.
     */
    @Override
    public void onDestroy() {
        isCounting = false;
        super.onDestroy();
    }

    /**
     * Uses BaseActivity's activityActive and activityNumbers; when the app is no longer active and
     * the count is not 1, this page closes itself on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!activityActive && activityNumbers != 1) {
            LeLanLog.i("ActivityLife SMSRegister onPause activityActive=" + activityActive);
            finish();
        }
    }

    /**
     * Runs on every resume, so the agreement state and the checkbox, text and enlarged-area
     * listeners are reloaded and reattached each time.
     */
    @Override
    public void onResume() {

        super.onResume();
        getIntent().getBooleanExtra("other_login_type", false);

        boolean sharedAgreeProtocol = (Boolean) SharedPreferencesUtils.getParam(mContext, "agree_protocol", false);
        // Non-empty values other than "display" or "hidden" leave the agreement row as it is; an
        // empty or null value shows it and warns of a server exception.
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

        // If the stored value cannot be read as a Boolean, the checkbox is unticked and the
        // preference reset to false; agreeProcel keeps its earlier value in that case.
        try {
            agreeProcel = (Boolean) SharedPreferencesUtils.getParam(mContext, "agree_protocol", false);
            // On the first resume no listener is attached yet, so restoring the saved state
            // neither sends a tracking event nor writes the preference.
            privacyCheckbox.setChecked(agreeProcel);
        } catch (Exception e) {
            privacyCheckbox.setChecked(false);
            SharedPreferencesUtils.setParam(mContext, "agree_protocol", false);
        }

        // The listener keeps agreeProcel and the agree_protocol preference equal to the checkbox,
        // and reports each change to tracking.
        privacyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //判断是否勾选
                TrackingEvent.uiAgreementClick(isChecked ? 1 : 0, "PhoneSmsLoginPage", System.currentTimeMillis());
                if (isChecked) {
                    UploadEventUtils.getInstance().uploadEvent(mContext, "phoneLoginCheck");
                    agreeProcel = true;
                    SharedPreferencesUtils.setParam(mContext, "agree_protocol", true);
                } else {
                    agreeProcel = false;
                    SharedPreferencesUtils.setParam(mContext, "agree_protocol", false);
                }
            }
        });

        privacyCheckboxText = (TextView) findViewById(ResourceUtil.getId(SMSRegister.this, "privacy_checkbox_text"));
        // Tapping the text flips agreeProcel and sets the checkbox to match; since the state
        // changes, the checkbox listener also runs and saves it.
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
        //扩大touch范围
        mRlClickCheck = (RelativeLayout) findViewById(ResourceUtil.getId(SMSRegister.this, "rl_click_check"));
        // Same toggle as the text, for the enlarged touch area around the checkbox.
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

    }


    /**
     * Called by BaseActivity's touch handling; the flag argument is not used, and it only clears
     * the phone field's focus and hides its clear icon.
     */
    @Override
    public void gettouchlistenersuccess(Boolean flag) {

        phone_ed.clearFocus();
        deleteimage.setVisibility(View.GONE);
    }

    /**
     * Results must go to VerifyCodeUtils so the verification started for codes 2604/2605 can
     * finish and call back into smsCodelistener's retry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty, so the system back key does nothing here; leaving goes through the back link,
     * which also decides what opens next.
     */
    @Override
    public void onBackPressed() {

    }
}
