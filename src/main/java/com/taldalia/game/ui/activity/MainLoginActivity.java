/*
 * Shows the SDK's login page and, on creation, sends the user to a saved-account picker, to
 * one-key login or to SMSRegister; on the phone form it requests SMS codes and submits code or
 * token logins through AsynchronousOperationUtil. judge() picks the route from saved accounts and
 * init flags, and initview() wires the form around that choice. onResume loads the agreement flag
 * from SharedPreferences into agreeProcel, and that flag gates both code requests and code login.
 * smsCodelistener handles each send result: it starts the getsmsbtn countdown on success, or runs
 * a verification-code step and resends. The countdown shares volatile fields between a background
 * thread and the UI thread, and countGeneration lets a newer countdown stop an older one.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.GuideServicetDialog;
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
import com.taldalia.game.utils.ViewUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.game.view.XCDropDownListView;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainLoginActivity extends BaseActivity {
    private static final String TAG = "MainLoginActivity";

    /**
     * Both inputs are read and trimmed again on each button click rather than cached from the text
     * watchers.
     */
    private EditText phone_ed, smscode_ed;

    private TextView smscodeloginbtn, getsmscodebtn;

    /**
     * phone holds the number from the latest click; the verification-code retry in smsCodelistener
     * reuses it without reading the field again.
     */
    private String phone, smscode, auth_name, cardauthname, user_protocol;

    /**
     * Points at this activity itself, which is why the casts to Activity in the click handlers
     * succeed.
     */
    private Context mContext = this;
    private Boolean result;
    private LinearLayout agreementll, helprl;
    private TextView agreementtext, privatAgreementtext, mTvAnd;

    /**
     * Seconds shown on the resend button; the countdown thread writes it and UI-thread ticks read
     * it, hence volatile.
     */
    private volatile int countdownSeconds = 62;

    /**
     * Cleared by the final UI tick or by onDestroy; the countdown loop checks it once per pass.
     */
    private volatile boolean isCounting = true;
    /**
     * Each getsmsbtn call increments this value, and a loop whose captured generation no longer
     * matches leaves, so only the newest countdown keeps updating the button.
     */
    private volatile int countGeneration = 0;

    private ImageView helpImg;

    private Boolean flag = true;

    /**
     * 是否已点击同意协议，默认点击
     */
    private Boolean agreeProcel = flag;

    private XCDropDownListView dropDownListView;
    private LinearLayout mChooseLoginLayout, mPhoneLogin, mPhoneLy;
    private TextView mTokenLogin;
    private ImageView deleteimage;
    private ImageView deleteCode;
    private CheckBox privacyCheckbox;

    private RelativeLayout mRlClickCheck;

    private LinearLayout mScanLogin;
    /**
     * 是否需要展示提示框提示服务异常
     */
    private boolean needServiceHint = false;

    /**
     * Filled from intent extras in initview; getStringExtra returns null when an extra is absent,
     * so either can be null here.
     */
    private String serviceMsg = "";
    private String serviceUrl = "";
    private TextView privacyCheckboxText;
    /** 短信验证码上报用的手机号 */
    private volatile String smsReportPhone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a layout inflater there is nothing to show, so the page closes before any view
        // work.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            finish();
            return;
        }

        View inflaterView = null;
        try {

            // A first-page setting of "phone_login" selects the "only" layout; any other value
            // uses the name passed through transGoldLayoutName. Any Throwable during lookup or
            // inflation closes the page.
            if ("phone_login".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanFirstPage())) {
                inflaterView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_main_login_only"),
                        null);
            } else {
                inflaterView = inflater.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_activity_main_login")), null);
            }
        } catch (Throwable localThrowable1) {
            finish();
            return;
        }

        // Orientation is forced only when the device is not on API 26; 1002 requests sensor
        // landscape, 1001 portrait, and any other value leaves the manifest setting in place.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            int orientation = LeLanConfig.screen_orientation;
            if (orientation == 1002) {
                // 横屏
                LeLanLog.e("onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == 1001) {
                // 竖屏
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // initview must come after setContentView because every findViewById in it depends on the
        // inflated layout.
        setContentView(inflaterView);
        initview();
    }


    private void initview() {

        // These extras are read before judge() runs, because judge() toasts serviceMsg when it
        // routes away from this page.
        needServiceHint = getIntent().getBooleanExtra("need_service_hint", false);
        serviceMsg = getIntent().getStringExtra("service_msg");
        serviceUrl = getIntent().getStringExtra("service_url");

        UserUtils.getInstance().keepLoginData(mContext);

        agreementtext = ((TextView) findViewById(ResourceUtil.getId(mContext, "sms_useragreement_text")));
        privatAgreementtext = ((TextView) findViewById(ResourceUtil.getId(mContext, "sms_priveagreement_text")));
        mTvAnd = findViewById(ResourceUtil.getId(mContext, "tv_and"));
        mTokenLogin = findViewById(ResourceUtil.getId(mContext, "token_login"));
        mPhoneLy = findViewById(ResourceUtil.getId(mContext, "phone_login_ly"));
        agreementtext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish((Activity) mContext, UseragreementActivity.class);
            }
        });
        privatAgreementtext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyProtocolActivity.class);
                intent.putExtra("private_agreement_show", true);
                mContext.startActivity(intent);
            }
        });
        mPhoneLogin = findViewById(ResourceUtil.getId(mContext, "phone_login_ly"));
        mChooseLoginLayout = findViewById(ResourceUtil.getId(mContext, "choose_account_login"));
        dropDownListView = findViewById(ResourceUtil.getId(mContext, "drop_down_list_view"));
        // judge() uses mPhoneLogin, mChooseLoginLayout, mPhoneLy and dropDownListView, so it must
        // follow their lookups. It may finish the page, but the wiring below still runs.
        judge();

        try {
            // The help entry is VISIBLE only when the help flag is "display"; otherwise it is
            // INVISIBLE and keeps its space. Lookup or flag errors are only printed.
            helprl = ((LinearLayout) findViewById(ResourceUtil.getId(mContext, "help_imageview_ll")));
            helpImg = ((ImageView) findViewById(ResourceUtil.getId(mContext, "main_help")));
            helpImg.setBackgroundResource(ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_help_icon")));
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())) {
                helprl.setVisibility(View.VISIBLE);
            } else {
                helprl.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        helprl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.JumpWebServiceActivity();
            }
        });


        deleteimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "phone_delete"));
        deleteCode = (ImageView) findViewById(ResourceUtil.getId(mContext, "code_delete"));
        privacyCheckbox = findViewById(ResourceUtil.getId(mContext, "privacy_checkbox"));
        //兼容分包流程显示
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        // When the page type is "alias", the user-agreement link shows lelangf_agree_text alone,
        // and the privacy link and the joining text are removed.
        if (commonParameter != null && "alias".equals(commonParameter.getPageType())) {
            agreementtext.setText(getString(ResourceUtil.getStringId(mContext, "lelangf_agree_text")));
            privatAgreementtext.setVisibility(View.GONE);
            mTvAnd.setVisibility(View.GONE);
        }
        //token登录
        mTokenLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Logs in with the token of the account chosen in the drop-down and also stores it
                // in LeLanConfig.login_token. A channel id of 0 in LeLanConfig falls back to the
                // value read from JSON; for example, ad_channel_id 0 sends
                // Util.getADChannelIDFromJSON's result instead.
                SelectPhone selectPhone = dropDownListView.getSelectPhone();
                if (selectPhone != null) {
                    UploadEventUtils.getInstance().uploadEvent(mContext, "tokenLoginLogon");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", selectPhone.getToken());
                    LeLanConfig.login_token = selectPhone.getToken();
                    params.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(mContext) : LeLanConfig.ad_channel_id) + "");
                    params.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(mContext) : LeLanConfig.channel_id) + "");
                    // This token login passes type 3 and a null button to loginToListen, while the
                    // code login below passes type 1 and smscodeloginbtn.
                    AsynchronousOperationUtil.Alllogin(mContext, params, 3, LoginUtils.getInstance().loginToListen(MainLoginActivity.this, null, false, false));
                } else {
                    LeLanLog.e("selectPhone为空了");
                }
            }
        });

        phone_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "sms_phone_ed"));
        smscode_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "sms_code_edittext"));

        smscodeloginbtn = (TextView) findViewById(ResourceUtil.getId(mContext, "smscode_login_btn"));
        // Both action buttons start with false until the watchers see text.
        ViewUtils.getInstance().blueTextView(smscodeloginbtn, false);

        getsmscodebtn = (TextView) findViewById(ResourceUtil.getId(mContext, "get_smscode_btn"));
        ViewUtils.getInstance().codeTextView(getsmscodebtn, false);

        agreementll = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "agreement_ll"));


        // A false init result nulls all three protocol values, which sends the agreement block
        // below to its server-exception branch.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            user_protocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        } else {
            auth_name = null;
            cardauthname = null;
            user_protocol = null;
        }

        // Moves the cursor to the end of any number the field already holds.
        if (phone_ed.getText().toString().length() > 0) {
            phone_ed.setSelection(phone_ed.getText().toString().length()); //设置光标位置到文字末尾

        }

        // The two focus listeners keep at most one delete icon showing: focusing the phone field
        // shows its icon if it holds text, hides the code icon and clears focus from the code
        // field. The code field's listener mirrors this.
        phone_ed.setOnFocusChangeListener(new OnFocusChangeListener() {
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

        phone_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The delete icon shows only while the field is focused and holds text. The login
                // button gets true only when both fields hold text, and the get-code button
                // follows the phone field alone. For example, phone "138" with an empty code gives
                // login false and get-code true.
                String text = s.toString();
                if (phone_ed.hasFocus() && text.length() > 0) {
                    deleteimage.setVisibility(View.VISIBLE);
                    deleteCode.setVisibility(View.GONE);
                    smscode_ed.clearFocus();
                } else {
                    deleteimage.setVisibility(View.GONE);
                }

                if (text.length() > 0 && (smscode_ed.getText().toString().length() > 0)) {    //验证码框或者手机号框为空时登录按钮不可以点击
                    ViewUtils.getInstance().blueTextView(smscodeloginbtn, true);
                } else {
                    ViewUtils.getInstance().blueTextView(smscodeloginbtn, false);
                }

                if (text.length() > 0) {
                    ViewUtils.getInstance().codeTextView(getsmscodebtn, true);
                } else {
                    ViewUtils.getInstance().codeTextView(getsmscodebtn, false);
                }

            }
        });


        smscode_ed.setOnFocusChangeListener(new OnFocusChangeListener() {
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

        // setText("") runs the watcher with empty text, which sets both buttons to false. Hiding
        // the icon again after requestFocus covers the focus listener path.
        deleteimage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_ed.setText("");

                phone_ed.requestFocus();
                deleteimage.setVisibility(View.GONE);
            }
        });

        // The code watcher changes only the login button; the get-code button depends on the phone
        // field alone.
        smscode_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();
                if (smscode_ed.hasFocus() && text.length() > 0) {
                    deleteCode.setVisibility(View.VISIBLE);
                    deleteimage.setVisibility(View.GONE);
                    phone_ed.clearFocus();
                } else {
                    deleteCode.setVisibility(View.GONE);
                }


                if (text.length() > 0 && (phone_ed.getText().toString().length() > 0)) {
                    ViewUtils.getInstance().blueTextView(smscodeloginbtn, true);
                } else {
                    ViewUtils.getInstance().blueTextView(smscodeloginbtn, false);
                }

            }
        });


        deleteCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smscode_ed.setText("");
                smscode_ed.requestFocus();
                deleteCode.setVisibility(View.GONE);
            }
        });

        //user_protocol为null说明微服务出现异常
        if (!TextUtils.isEmpty(user_protocol)) {
            // "display" shows the agreement row and "hidden" makes it INVISIBLE. Any other
            // non-empty value leaves the layout's own visibility. Null or empty shows the row and
            // toasts the server-exception message.
            if ("display".equals(user_protocol)) {
                agreementll.setVisibility(View.VISIBLE);
            } else {
                if ("hidden".equals(user_protocol)) {
                    agreementll.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            agreementll.setVisibility(View.VISIBLE);
            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_server_exception_over"));
        }

        getsmscodebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is stored for reporting and the click is tracked with the agreement
                // state before any check, so the event carries whatever was typed, even if it is
                // empty or malformed. Checks then run in order: empty, format via
                // GeneralUtils.isMatchered, agreement.
                phone = phone_ed.getText().toString().trim();
                rememberSmsPhone(phone);

                reportSmsSendClick(agreeProcel ? 1 : 0, "TokenSelectLoginPage");

                if (!TextUtils.isEmpty(phone)) {

                    if (!GeneralUtils.isMatchered(phone)) {
                        TrackingEvent.uiInputError("手机号码格式错误，请重新输入", "TokenSelectLoginPage", System.currentTimeMillis());
                        ToastUtil.showInfo(mContext, "手机号码格式错误，请重新输入");
                        return;
                    }
                    //检查是否同意协议
                    if (!agreeProcel) {
                        TrackingEvent.uiInputError("请先勾选同意用户协议与隐私政策", "TokenSelectLoginPage", System.currentTimeMillis());
                        ToastUtil.showInfo(mContext, "请先勾选同意用户协议与隐私政策");
                        return;
                    }

                    UploadEventUtils.getInstance().uploadEvent(MainLoginActivity.this, "phoneLoginCode");
                    getsmscodebtn.setEnabled(false);

                    // The button is disabled just before this request; smsCodelistener enables it
                    // again on a non-zero code, and the countdown enables it when it ends.
                    AsynchronousOperationUtil.getsmscode(phone, 0, smsCodelistener);

                } else {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_phone_null_remind"), "TokenSelectLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_phone_null_remind"));
                }


            }
        });

        smscodeloginbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit click is tracked before anything else, and the agreement is checked
                // before the fields are read, so an unchecked box blocks login even with both
                // fields filled.
                TrackingEvent.uiLoginSubmitClick("TokenSelectLoginPage", System.currentTimeMillis());

                if (!agreeProcel) {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_agree_protocol"), "TokenSelectLoginPage", System.currentTimeMillis());
                    Toast.makeText(mContext, LanguageUtil.showString(mContext, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                    return;
                }

                phone = phone_ed.getText().toString().trim();
                smscode = smscode_ed.getText().toString().trim();
                if (!flag) {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_agree_protocol"), "TokenSelectLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_agree_protocol"));
                    return;
                }
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smscode)) {
                    // Making the button unclickable blocks repeat submits while the request runs;
                    // the same button is handed to loginToListen.
                    smscodeloginbtn.setClickable(false);

                    UploadEventUtils.getInstance().uploadEvent(mContext, "phoneLoginLogon");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("code", smscode);
                    // sms_type is built with the same 0 that the code request passed, so code and
                    // login use one type.
                    params.put("sms_type", LeLanConfig.getsms_type(0));
                    params.put("phone_number", phone);
                    params.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(MainLoginActivity.this) : LeLanConfig.ad_channel_id) + "");
                    params.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(MainLoginActivity.this) : LeLanConfig.channel_id) + "");

                    AsynchronousOperationUtil.Alllogin(mContext, params, 1, LoginUtils.getInstance().loginToListen(MainLoginActivity.this, smscodeloginbtn, false, false));

                } else {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_phone_and_code_null_remind"), "TokenSelectLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_phone_and_code_null_remind"));
                }
            }
        });


        // With no URL, the message is only toasted. With a URL, a dialog's positive button opens
        // it through an ACTION_VIEW intent, and the negative button only closes it. If building or
        // showing the dialog throws, the toast is used instead.
        if (needServiceHint) {
            try {
                if (TextUtils.isEmpty(serviceUrl)) {
                    ToastUtil.showInfo(mContext, serviceMsg);
                } else {
                    new GuideServicetDialog.Builder(mContext)
                            .setNegativeButton(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setPositiveButton(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(serviceUrl);
                                    intent.setData(content_url);
                                    mContext.startActivity(intent);
                                }
                            }).setmDialogContent(serviceMsg).setmDialogTitle("温馨提示").create().show();
                }
            } catch (Exception e) {
                ToastUtil.showInfo(mContext, serviceMsg);
            }
        }

        mScanLogin = findViewById(ResourceUtil.getId(mContext, "scan_login"));
        mScanLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mContext, QRActivity.class);
                startActivity(intent);
            }
        });
        try {
            // The QR entry is removed only for "hidden"; any other value, null included, shows it.
            String qrcode_auth_login = LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin();
            if ("hidden".equals(qrcode_auth_login)) {
                mScanLogin.setVisibility(View.GONE);
            } else {
                mScanLogin.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void judge() {
        // With saved accounts, an internal-experience flag of "display" closes this page and
        // starts one-key login; otherwise the account picker is shown. Without saved accounts,
        // one-key login runs only when phone login is not forced, mobile data is on, the one-key
        // flag is "display" and the device is not an emulator. In every other case SMSRegister
        // starts and this page finishes.
        boolean showPhoneLogin = getIntent().getBooleanExtra("show_phone_login", false);
        List<SelectPhone> selectPhones = UserUtils.getInstance().getSelecPhoneList(this);
        if (selectPhones.size() > 0) {
            String lelanInternalExperience =LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience(); //内部试玩
            if ("display".equals(lelanInternalExperience)) {
                // The service hint is toasted here because this page is leaving before initview
                // reaches its own hint handling.
                ActivityUtil.getInstance().finishActivity(this);
                if (needServiceHint) {
                    ToastUtil.showInfo(mContext, serviceMsg);
                }
                OneKeyLoginUtils.getInstance().oneKeyLogin(this, false, true);
            } else {
                UploadEventUtils.getInstance().uploadEvent(this, "tokenLoginPageShow");
                TrackingEvent.uiMethodSwitch("TokenSelectLoginPage", System.currentTimeMillis());

                mPhoneLogin.setVisibility(View.GONE);
                mChooseLoginLayout.setVisibility(View.VISIBLE);
                mPhoneLy.setVisibility(View.GONE);
                LeLanLog.e("selectphones" + selectPhones.toString());
                // The picker gets the saved list, and the token-login button reads its current
                // selection.
                dropDownListView.setItemsData(selectPhones);
            }
        } else {

            if (!showPhoneLogin && MobileInfoUtil.getMobileDataState(this, null) && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin()) && !CheckEmulatorUtils.isEmulator(this)) {
                LeLanLog.d("getLelanOneKeyLogin=" + LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin());
                LeLanLog.d("getMobileDataState=" + MobileInfoUtil.getMobileDataState(this, null));
                LeLanLog.d("showPhoneLogin=" + showPhoneLogin);
                ActivityUtil.getInstance().finishActivity(this);
                if (needServiceHint) {
                    ToastUtil.showInfo(mContext, serviceMsg);
                }
                OneKeyLoginUtils.getInstance().oneKeyLogin(this, false, true);

                // The page-show event and the hidden forms follow the one-key start, so this
                // closing page shows none of its three login sections.
                UploadEventUtils.getInstance().uploadEvent(this, "quickLoginPageShow");
                mChooseLoginLayout.setVisibility(View.GONE);
                mPhoneLogin.setVisibility(View.GONE);
                mPhoneLy.setVisibility(View.GONE);

            } else {
                UploadEventUtils.getInstance().uploadEvent(this, "phoneLoginPageShow");
                startActivity(new Intent(this, SMSRegister.class));
                finish();
            }

        }
    }

    @Override
    public void finish() {
        // Every finish() on this page, including those from onCreate failures and judge(), plays
        // the fade-in and fade-out animations.
        super.finish();
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_fade_in"), ResourceUtil.getAnimId(mContext, "lelangf_fade_out"));
    }

    /**
     * Runs the resend countdown on a background thread and posts each tick to the UI thread. Each
     * pass decrements first and then waits a second. Starting from 62, the button reads "61S"
     * after about one second and "0S" after about 62 seconds. It is re-enabled with its normal
     * label once the value drops below 0, about 63 seconds in. The loop ends when the UI-thread
     * tick clears isCounting, when a newer countdown starts, or when the page is destroyed.
     */
    public void getsmsbtn() {
        isCounting = true;
        // The generation is incremented before the seconds are reset, so an older loop sees a
        // mismatch at its next check, within about one tick, and stops writing the shared value.
        final int generation = ++countGeneration;
        countdownSeconds = 62;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both stop conditions are checked once per pass, so a stop takes effect only
                // after the current sleep and post finish.
                while (isCounting && generation == countGeneration) {
                    countdownSeconds--;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The posted tick reads countdownSeconds when it runs, not the value at the
                    // time it was posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This is the only place where the countdown ends itself and turns the
                            // button back on.
                            if (countdownSeconds < 0) {
                                isCounting = false;
                                getsmscodebtn.setEnabled(true);
                                getsmscodebtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityBlueButton")));
                                getsmscodebtn.setText(LanguageUtil.showString(mContext, "lelangf_get_message_code"));
                            } else {
                                getsmscodebtn.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "lelangf_activityBlueButton")));
                                getsmscodebtn.setText(countdownSeconds + "S");
                            }

                        }
                    });

                }
            }
        }).start();
    }

    public SmsCodelistener smsCodelistener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            // Code 0 reports success, starts the countdown and shows a success toast. Codes 2604
            // and 2605 report failure, enable the button and run VerifyCodeUtils' "sms" check,
            // whose params are then resent through the map form of getsmscode back into this same
            // listener. Any other code reports failure, enables the button and toasts the server's
            // message.
            int code = allbackinfo.getCode();
            String msg = allbackinfo.getMessage();
            if (code == 0) {
                reportSmsSendCallback(1, "", "TokenSelectLoginPage");
                getsmsbtn();
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_get_phone_code_success"));
            } else if (code == 2604 || code == 2605) {
                reportSmsSendCallback(0, msg, "TokenSelectLoginPage");
                getsmscodebtn.setEnabled(true);
                //进行验证码校验后重新获取短信验证码
                VerifyCodeUtils.getInstance().getCode(MainLoginActivity.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> params) {
                        params.put("sms_type", LeLanConfig.getsms_type(0));
                        // phone comes from the last click, so the resend targets that number even
                        // if the field was edited afterwards.
                        params.put("phone_number", phone);
                        rememberSmsPhone(phone);
                        getsmscodebtn.setEnabled(false);
                        AsynchronousOperationUtil.getsmscode(params, smsCodelistener);
                    }
                });
            } else {
                reportSmsSendCallback(0, msg, "TokenSelectLoginPage");
                getsmscodebtn.setEnabled(true);
                ToastUtil.showInfo(mContext, msg);
            }


        }

        @Override
        public void ongetsmscodeFailed(String errormsg) {
            // The raw error goes to tracking, while the user sees only the generic network-error
            // string.
            reportSmsSendCallback(0, errormsg, "TokenSelectLoginPage");
            ToastUtil.showInfo(MainLoginActivity.this, LanguageUtil.showString(mContext, "lelangf_net_request_error"));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both helpers, whatever its request code.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The override does not call super, so the back key does not close this page.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        super.onStart();
        LeLanLog.d("MainLoginActivity.onStart...");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LeLanLog.d("MainLoginActivity.onRestart...");
    }

    @Override
    public void onResume() {
        super.onResume();
        LeLanLog.d("MainLoginActivity.onResume...");
        // The login button is passed true on each resume, whatever the fields hold.
        ViewUtils.getInstance().blueTextView(smscodeloginbtn, true);

        try {
            // The agreement flag comes from the "agree_protocol" preference, with false as the
            // default. If reading or casting fails, the flag is reset to false in memory, on the
            // checkbox and in storage.
            agreeProcel = (Boolean) SharedPreferencesUtils.getParam(mContext, "agree_protocol", false);
            privacyCheckbox.setChecked(agreeProcel);
        } catch (Exception e) {
            agreeProcel = false;
            privacyCheckbox.setChecked(false);
            SharedPreferencesUtils.setParam(mContext, "agree_protocol", false);
        }
        // Each resume replaces this listener. It keeps agreeProcel and the stored preference in
        // step with the box, and it uploads "phoneLoginCheck" only when the box is checked.
        privacyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TrackingEvent.uiAgreementClick(isChecked ? 1 : 0, "TokenSelectLoginPage", System.currentTimeMillis());
                if (isChecked) {
                    //勾选同意用户协议
                    UploadEventUtils.getInstance().uploadEvent(mContext, "phoneLoginCheck");
                    agreeProcel = true;
                    SharedPreferencesUtils.setParam(mContext, "agree_protocol", true);
                } else {
                    agreeProcel = false;
                    SharedPreferencesUtils.setParam(mContext, "agree_protocol", false);
                }
            }
        });
        privacyCheckboxText = findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
        // Tapping the text or the row flips agreeProcel and sets the checkbox; since the state
        // changes, the listener above then stores the new value and tracks it.
        privacyCheckboxText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingEvent.uiLoginSubmitClick("TokenSelectLoginPage", System.currentTimeMillis());
                if (agreeProcel) {
                    agreeProcel = false;
                } else {
                    agreeProcel = true;
                }
                privacyCheckbox.setChecked(agreeProcel);
            }
        });
        mRlClickCheck = findViewById(ResourceUtil.getId(this, "rl_click_check"));
        mRlClickCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingEvent.uiLoginSubmitClick("TokenSelectLoginPage", System.currentTimeMillis());
                if (agreeProcel) {
                    agreeProcel = false;
                } else {
                    agreeProcel = true;
                }
                privacyCheckbox.setChecked(agreeProcel);
            }
        });


        String disPlayed = (String) SharedPreferencesUtils.getParam(this, "target_density", "");
        String width = String.valueOf(getResources().getDisplayMetrics().density);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop; a pass that is already sleeping may still post one last tick.
        isCounting = false;
        LeLanLog.d("MainLoginActivity.onDestroy...");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the routing again with the current saved accounts, so accounts added since creation
        // can move the page to the picker or to one-key login.
        judge();
    }

    private void rememberSmsPhone(String phone) {
        // Null is stored as an empty string, so the report map never carries null.
        smsReportPhone = phone == null ? "" : phone;
    }

    private void reportSmsSendCallback(int status, String message, String verPage) {
        try {
            // Tries the tracking call that includes the phone map first; if it throws any
            // Throwable, it falls back to the call without the map, and a second failure is
            // ignored. reportSmsSendClick uses the same pattern.
            TrackingEvent.uiSmsSendCallback(status, message, verPage, System.currentTimeMillis(), smsPhoneExt());
        } catch (Throwable t) {
            try {
                TrackingEvent.uiSmsSendCallback(status, message, verPage, System.currentTimeMillis());
            } catch (Throwable ignore) {
            }
        }
    }

    private void reportSmsSendClick(int agree, String verPage) {
        try {
            TrackingEvent.uiSmsSendClick(agree, verPage, System.currentTimeMillis(), smsPhoneExt());
        } catch (Throwable t) {
            try {
                TrackingEvent.uiSmsSendClick(agree, verPage, System.currentTimeMillis());
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * The map holds a single phone_number key, taken from the number last remembered by
     * rememberSmsPhone.
     */
    private Map<String, String> smsPhoneExt() {
        Map<String, String> ext = new HashMap<>(2);
        ext.put("phone_number", smsReportPhone == null ? "" : smsReportPhone);
        return ext;
    }
}
