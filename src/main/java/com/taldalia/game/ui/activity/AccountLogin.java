/*
 * Runs the account-and-password login screen. onCreate inflates a layout whose name goes through
 * LayoutUtils and ResourceUtil, requests an orientation from LeLanConfig, and then calls initview
 * to look up and wire the widgets. Saved accounts from UserUtils prefill the two fields and feed a
 * dropdown popup, whose rows either refill the fields or delete the stored account. The login
 * button checks the agreement flag and the field lengths, then sends the name, password and
 * channel ids through AsynchronousOperationUtil.Alllogin with a listener built by LoginUtils.
 * onResume depends on the init-info switches that initview stores, and the agreeProcel field is
 * shared between the agreement controls and the login button.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.listener.RemoveUserinfoListner;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.SelectphoneDialog;
import com.taldalia.game.popupwindow.SpinerPopWindow;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.DialogUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.sy.base.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号登录页面
 */
public class AccountLogin extends BaseActivity {
    private final static String TAG = "AccountLogin";
    private EditText account_ed, psw_ed;
    private ImageView lookpassword, selectaccountimage, account_delete, psw_detete, mUserIcon;
    private RelativeLayout lookpasswordLy, automaticloginrl;
    private TextView promptlyloginbtn,registertextview,forgetpswtext,forgetpswrl;
    private LinearLayout mClose,mGoback,mScanLogin,agreementll;
    private RelativeLayout mRlAccount,mRlBottomLayout,mRlClickCheck;
    /**
     * True while the password is shown as plain text; the eye button flips it and swaps the
     * transformation method to match, and it starts false to match the masked state set in
     * initview.
     */
    private boolean flag=false;
    /**
     * account and password are read from the fields on each login tap; the other strings are
     * init-info switches read in initview when result is true, and all of them are null otherwise,
     * which onResume treats as a server problem for user_protocol.
     */
    private String account,password,help,user_protocol,bind_phone,auth_name,cardauthname;
    /**
     * Copy of the init-info isResult flag; only when it is true are the logo, help and protocol
     * switches read.
     */
    private boolean result;
    private Context mContext = this;
    /**
     * Saved accounts whose user type is neither "3" nor "2", rebuilt in initview;
     * itemClickListener indexes into this list by row position.
     */
    private List<SelectPhone> data = new ArrayList<>();
    /**
     * Only cacheAccount is tested: it decides whether mSpinerPopWindow gets the data list or null.
     */
    private String cacheAccount, cachePsw;
    /**
     * Reset to false whenever the spinner list is dismissed, an entry is picked or an entry is
     * removed.
     */
    private boolean cache = false;
    /**
     * Non-null exactly while the dropdown built by showPopWindow is open; the list icon's click
     * handler uses that to choose between opening and closing it.
     */
    private PopupWindow popupWindow = null;
    private ListView listView;
    private XCDropDownListAdapter adapter;
    /**
     * Saved accounts that have both a non-empty name and a non-empty password; the first one
     * prefills the fields, and the dropdown adapter holds this same list, so deleting a row
     * shrinks it too.
     */
    private List<SelectPhone> dataList = new ArrayList<SelectPhone>();
    private String logo;
    private ImageView titleImg, helpImg;
    private LinearLayout helprl;
    private SelectphoneDialog dialog;
    private TextView mTvTitle, accounttext, mobilephonetext, headlinetext, mTvBack, agreementtext, priveAgreementtext;
    private CheckBox privacyCheckbox;
    private TextView privacyCheckboxText;
    /**
     * Starts true, but onResume overwrites it from the stored agree_protocol preference (default
     * false) before the user can tap login.
     */
    private Boolean agreeProcel = true;
    private ImageView mImgUserList;
    /**
     * Counts list-icon taps made while there are no saved accounts; an odd count turns the icon to
     * 180 degrees and an even count turns it back to 0.
     */
    private int rotale = 0;

    private KeyboardLayout keyboardLayout;
    /**
     * Removal callback given to SpinerPopWindow: it deletes the entry at position from the local
     * store, the app store and the list it was handed, which is the parameter and not the data
     * field. It then refills the fields from the first account still cached, or clears them.
     * position must be a valid index, and a null or empty list only shows a toast.
     */
    private RemoveUserinfoListner removeUserinfoListner = new RemoveUserinfoListner() {
        @Override
        public void removeuserinfosuccess(final int position, final List<SelectPhone> data) {
            if (data != null && data.size() > 0) {
                UserUtils.getInstance().removeLocalUser(data.get(position));
                UserUtils.getInstance().removeAppUser(AccountLogin.this, data.get(position));
                data.remove(position);
                selectaccountimage.setImageResource(ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_account_list_new")));
                cache = false;
                // The fields are refilled from a fresh read of the app cache instead of the
                // in-memory list, so they show an account that is still stored after the removal.
                List<SelectPhone> selectPhones = UserUtils.getInstance().getAppAccountInfoCache(AccountLogin.this);
                if (selectPhones != null && selectPhones.size() > 0) {
                    SelectPhone selectPhone = selectPhones.get(0);
                    account_ed.setText(selectPhone.getName());
                    psw_ed.setText(selectPhone.getPassword());
                } else {
                    account_ed.setText(null);
                    psw_ed.setText(null);
                }
            } else {
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_cache_null_remind"));
            }
        }
    };

    //隐藏弹窗逻辑
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        // Attached to mSpinerPopWindow; on any dismissal, including a tap outside the list, it
        // restores the closed list image and resets cache.
        @Override
        public void onDismiss() {
            cache = false;
            Log.e(TAG, "onDismiss: 点击空白部分");
            selectaccountimage.setImageResource(ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_account_list_new")));
        }
    };
    private SpinerPopWindow<SelectPhone> mSpinerPopWindow;
    //绑定输入框点击
    private void bindInputClick(EditText editText, final String pageName, final String inputBoxType) {
        if (editText == null) {
            return;
        }
        // Setup failures are swallowed so that tracking can never stop the screen from building.
        try {
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event == null) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        reportInputClick(pageName, inputBoxType);
                    }
                    // Returning false leaves the touch unconsumed, so the EditText still takes
                    // focus and places the cursor as usual.
                    return false;
                }
            });
        } catch (Throwable e) {
        }
    }

    //上报输入框点击
    private void reportInputClick(String pageName, String inputBoxType) {
        try {
            // Any Throwable from the tracking call is caught, so a reporting failure never reaches
            // the touch handler.
            TrackingEvent.uiInputClick(pageName, inputBoxType, System.currentTimeMillis());
        } catch (Throwable e) {
        }
    }

    /**
     * Lifecycle entry: it inflates and sets the view before initview, because initview looks every
     * widget up with findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountLogin onCreate");
        // 设置软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Context ChatContext = this;
        LayoutInflater inflater = (LayoutInflater) ChatContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout name first goes through transGoldLayoutName, so the inflated resource may be
        // a variant of lelangf_activity_account_login.
        View Chat_layout = inflater
                .inflate(
                        ResourceUtil
                                .getLayoutId(
                                        mContext,
                                        LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_activity_account_login")),
                        null);
        // No orientation is requested on API 26 (Build.VERSION_CODES.O); on other versions 1002
        // asks for sensor landscape, 1001 asks for portrait, and any other value leaves the
        // declared orientation unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                //横屏
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                //竖屏
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(Chat_layout);

        // Must run after setContentView; otherwise every findViewById in initview returns null.
        initview();
    }

    /**
     * Builds the whole screen in one pass: it loads saved accounts, finds views, prefills the
     * fields, sets go-back, scan and help visibility, wires focus, text and click listeners, reads
     * the init-info switches, and builds the spinner popup. The order matters, because listeners
     * use fields assigned earlier in this method.
     */
    private void initview() {
        UploadEventUtils.getInstance().uploadEvent(AccountLogin.this, "accountLoginPageShow");
        TrackingEvent.uiMethodSwitch("AccountPwdLoginPage", System.currentTimeMillis());
        UserUtils.getInstance().keepLoginData(mContext);
        // list holds every saved account; only entries with both a name and a password reach
        // dataList, and list.size() later drives the go-back button.
        List<SelectPhone> list = UserUtils.getInstance().getSelecPhoneList(AccountLogin.this);
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getName()) && !TextUtils.isEmpty(list.get(i).getPassword())) {
                dataList.add(list.get(i));
            }
        }
        mScanLogin = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "scan_login"));
        mScanLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, QRActivity.class);
                startActivity(i);
            }
        });
        agreementtext = (TextView) findViewById(ResourceUtil.getId(mContext, "sms_useragreement_text"));
        priveAgreementtext = (TextView) findViewById(ResourceUtil.getId(mContext, "sms_priveagreement_text"));
        // OR-ing in UNDERLINE_TEXT_FLAG underlines the agreement links and keeps whatever paint
        // flags are already set.
        priveAgreementtext.setPaintFlags(priveAgreementtext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementtext.setPaintFlags(agreementtext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementll = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "agreement_ll"));
        privacyCheckbox = (CheckBox) findViewById(ResourceUtil.getId(mContext, "privacy_checkbox"));
        mRlBottomLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "boom_layout"));
        forgetpswtext = (TextView) findViewById(ResourceUtil.getId(mContext, "forget_password_text"));
        account_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "login_account_ed"));
        psw_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "account_login_psw"));
        bindInputClick(account_ed, "AccountPwdLoginPage", "AccountInputBox");
        bindInputClick(psw_ed, "AccountPwdLoginPage", "PasswordInputBox");
        promptlyloginbtn = (TextView) findViewById(ResourceUtil.getId(mContext, "promptly_login"));
        lookpassword = (ImageView) findViewById(ResourceUtil.getId(mContext, "look_psw_image"));
        lookpasswordLy = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "look_psw_image_layout"));
        registertextview = (TextView) findViewById(ResourceUtil.getId(mContext, "register_textview"));
        mobilephonetext = (TextView) findViewById(ResourceUtil.getId(mContext, "mobile_phone_text"));
        selectaccountimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "select_loginaccount_image"));
        account_delete = (ImageView) findViewById(ResourceUtil.getId(mContext, "account_login_detete"));
        headlinetext = (TextView) findViewById(ResourceUtil.getId(mContext, "login_account_headlinetext"));
        automaticloginrl = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "automaticlogin_rl"));
        accounttext = (TextView) findViewById(ResourceUtil.getId(mContext, "login_account_textview"));
        forgetpswrl = (TextView) findViewById(ResourceUtil.getId(mContext, "forget_password_rl"));
        keyboardLayout = findViewById(ResourceUtil.getId(mContext, "login_account_kl"));
        psw_detete = (ImageView) findViewById(ResourceUtil.getId(mContext, "account_loginpsw_detete"));
        mUserIcon = (ImageView) findViewById(ResourceUtil.getId(mContext, "user_icon_image"));

        mTvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
        mTvTitle.setText(ResourceUtil.getStringId(this, "lelangf_account_login"));
        titleImg = (ImageView) findViewById(ResourceUtil.getId(mContext, "image"));
        helprl = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
        helpImg = (ImageView) findViewById(ResourceUtil.getId(mContext, "gobackIv"));
        mRlAccount = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_account"));

        // Prefills from the first usable account and puts the caret after its name; for a name
        // such as "player01" (8 chars), the selection index is 8.
        if (dataList.size() > 0) {
            account_ed.setText(dataList.get(0).getName());
            psw_ed.setText(dataList.get(0).getPassword());
            account_ed.setSelection(dataList.get(0).getName().length());
        }

        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeLanLog.getInstance().showLog();
            }
        });

        // helprl and mClose resolve the same "goback" view: it is hidden just below and shown
        // again only when the help switch is "display".
        helprl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.JumpWebServiceActivity();
            }
        });


        mGoback = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "help_imageview_ll"));
        // && binds tighter than ||, so go-back is shown and scan hidden when either no
        // MainLoginActivity and no tracked activity exist, or the saved list is non-empty.
        // Otherwise, a successful one-key login hides both; otherwise, a "display" QR switch shows
        // scan; otherwise, go-back follows a fresh read of the saved list.
        if (!ActivityUtil.getInstance().isExistMainActivity(MainLoginActivity.class) && !ActivityUtil.getInstance().judgeHasActivity()
                || list.size() != 0) {
            mGoback.setVisibility(View.VISIBLE);
            mScanLogin.setVisibility(View.GONE);
        } else if (OneKeyLoginUtils.getInstance().isSuccess()) {
            mGoback.setVisibility(View.GONE);
            mScanLogin.setVisibility(View.GONE);
        } else if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin())) {
            mScanLogin.setVisibility(View.VISIBLE);
            mGoback.setVisibility(View.GONE);
        } else if (UserUtils.getInstance().getSelecPhoneList(this).size() > 0) {
            mGoback.setVisibility(View.VISIBLE);
        } else {
            mGoback.setVisibility(View.GONE);
        }

        mClose = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
        mClose.setVisibility(View.GONE);


        // Finishes this screen; if that leaves ActivityUtil's stack empty, mobile data is on, and
        // the one-key switch is "display", it opens MainLoginActivity so the user is not left
        // without a login screen.
        mGoback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtil.getInstance().finishActivity(AccountLogin.this);
                if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
                    boolean dataflagstate = MobileInfoUtil.getMobileDataState(AccountLogin.this, null);
                    if (dataflagstate) {
                        if (ActivityUtil.getInstance().mActivityStack.size() > 0) {
                            return;
                        }
                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin())) {
                            Intent intent = new Intent(mContext, MainLoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        mImgUserList = (ImageView) findViewById(ResourceUtil.getId(mContext, "account_list"));
        mImgUserList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the icon to 0 degrees first; showPopWindow then turns it to 180 when a
                // list actually opens.
                mImgUserList.animate().setDuration(100).rotation(0).start();
                // popupWindow doubles as the open-state flag: null means no list is showing, so
                // tap once to open and tap again to close.
                if (popupWindow == null) {
                    //有缓存，弹窗填写
                    if (dataList != null && dataList.size() > 0) {
                        showPopWindow();
                        rotale = 0;
                    } else {
                        // With no saved accounts there is nothing to open, so the icon just flips:
                        // first tap rotale=1, rotation 180; second tap rotale=2, rotation 0.
                        rotale++;
                        if (rotale % 2 == 0) {
                            mImgUserList.animate().setDuration(100).rotation(0).start();
                        } else {
                            mImgUserList.animate().setDuration(100).rotation(180).start();
                        }
                    }
                } else {
                    closePopWindow();
                }
            }
        });

        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();//游戏后台布尔值成功开关

        // 布局变化监听
        addLayoutListener();

        // Only one field shows its clear button at a time: gaining focus here hides the password's
        // button and drops the password field's focus.
        account_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (account_ed.getText().toString().length() > 0) {
                        account_delete.setVisibility(View.VISIBLE);
                    }
                    psw_detete.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                }
            }
        });

        account_ed.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

                String content = s.toString();
                // The clear button shows only while this field is focused and non-empty;
                // programmatic setText calls also reach this watcher.
                if (account_ed.hasFocus() && content.length() > 0) {
                    account_delete.setVisibility(View.VISIBLE);
                    psw_detete.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                } else {
                    account_delete.setVisibility(View.GONE);
                }
            }
        });


        // Strips spaces from the password as they are typed or pasted. setText re-enters this
        // callback, but the new text has no space, so the early return ends the recursion.
        psw_ed.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!((s.toString()).contains(" "))) {
                    return;
                }
                // Splitting on " " and joining the pieces removes every space: "ab cd" gives
                // ["ab","cd"], which becomes "abcd".
                String[] str = s.toString().split(" ");
                StringBuffer sb = new StringBuffer();
                int length = 0;
                for (int i = length; i < str.length; i++) {
                    sb.append(str[i]);
                }
                psw_ed.setText(sb.toString());
                length = 0;
                if (psw_ed.getText() != null) {
                    length = psw_ed.getText().length();
                }
                // The caret goes back to where the edit started, clamped to the new length;
                // inserting a space at start=2 in "abcd" gives "abcd" again with the caret at 2,
                // and a negative start goes to 0.
                int index = start >= 0 ? Math.min(start, length) : 0;
                psw_ed.setSelection(index);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                String contet = s.toString();
                // Mirrors the account watcher: the password's clear button shows only while this
                // field is focused and non-empty, and the account field loses focus.
                if (psw_ed.hasFocus() && contet.length() > 0) {
                    psw_detete.setVisibility(View.VISIBLE);
                    account_delete.setVisibility(View.GONE);
                    account_ed.clearFocus();
                } else {
                    psw_detete.setVisibility(View.GONE);
                }
            }
        });


        psw_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (psw_ed.getText().toString().length() > 0) {
                        psw_detete.setVisibility(View.VISIBLE);
                    }
                    account_delete.setVisibility(View.GONE);
                    account_ed.clearFocus();
                }
            }
        });

        psw_detete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is emptied and refocused, so the user can retype at once; the watcher
                // then hides nothing new because the button is hidden right after.
                psw_ed.setText("");
                psw_ed.requestFocus();
                psw_detete.setVisibility(View.GONE);
            }
        });

        account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_ed.setText("");
                account_ed.requestFocus();
                account_delete.setVisibility(View.GONE);
            }
        });

        // These switches come from the init info. A "display" logo shows the title image and hides
        // the text title, and any other value shows the text. Help is shown with the gold or
        // normal icon depending on isBlackGoldUser.
        if (result) {
            logo = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();//游戏后台logo开关
            if ("display".equals(logo)) {
                titleImg.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so the title layout does not
                // shift.
                titleImg.setVisibility(View.INVISIBLE);
                mTvTitle.setVisibility(View.VISIBLE);
            }
            bind_phone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            help = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp(); // 游戏后台(客服)
            if ("display".equals(help)) {
                helprl.setVisibility(View.VISIBLE);
                if (UserUtils.isBlackGoldUser(mContext)) {
                    helpImg.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_gold_help_icon"));
                } else {
                    helpImg.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_help_icon"));
                }
            } else {
                helprl.setVisibility(View.INVISIBLE);
            }
            user_protocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();

        } else {
            // Without a successful init, every switch is null; onResume then shows the agreement
            // row together with the server-exception toast.
            logo = null;
            bind_phone = null;
            auth_name = null;
            cardauthname = null;
            help = null;
            user_protocol = null;
        }
        List<SelectPhone> phoneList = UserUtils.getInstance().getSelecPhoneList(AccountLogin.this);
        data = new ArrayList<>();
        if (phoneList != null) {
            for (int i = 0; i < phoneList.size(); i++) {
                // Accounts of user type "3" or "2" are left out of the list given to the spinner
                // popup.
                if (!"3".equals(phoneList.get(i).getUser_type()) && !"2".equals(phoneList.get(i).getUser_type())) {
                    data.add(phoneList.get(i));
                }
            }
        }

        // The spinner popup gets the filtered data only when cacheAccount is set; otherwise it is
        // built with a null list.
        if (cacheAccount != null) {
            mSpinerPopWindow = new SpinerPopWindow<SelectPhone>(this, data, itemClickListener, removeUserinfoListner);
        } else {
            mSpinerPopWindow = new SpinerPopWindow<SelectPhone>(this, null, itemClickListener, removeUserinfoListner);
        }

        mSpinerPopWindow.setOnDismissListener(dismissListener);

        // The password starts masked, which matches flag=false.
        psw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
        lookpasswordLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Switching the transformation resets the cursor, so both branches move it back to
                // the end of the text.
                if (flag == true) {// 如果已显示，隐藏密码
                    flag = false;
                    lookpassword.setImageResource(ResourceUtil.getDrawableId(mContext,
                            LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_account_list_eye")));
                    psw_ed.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    psw_ed.setSelection(psw_ed.getText().toString().length());//将光标移至文字末尾
                } else {
                    flag = true;
                    lookpassword.setImageResource(ResourceUtil.getDrawableId(mContext,
                            LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_show")));
                    psw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    psw_ed.setSelection(psw_ed.getText().toString().length());//将光标移至文字末尾
                }
            }
        });

        forgetpswrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ForgetActivity and finishes this screen, unlike the agreement links, which
                // keep it on the back stack.
                StartActivityUtil.activityJumpAndFinish(AccountLogin.this, ForgetActivity.class);
            }
        });

        agreementtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.activityJumpNotFinish((Activity) mContext, UseragreementActivity.class);
            }
        });

        priveAgreementtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.activityJumpNotFinish((Activity) mContext, PrivacyProtocolActivity.class);
            }
        });

        // Validation runs in a fixed order, and each failure reports a tracking error and shows a
        // toast, then stops: agreement first, then an account length of 6 to 20, then a password
        // length of 6 to 20. For example, "abc" (3 chars) stops at the account-length check.
        promptlyloginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingEvent.uiLoginSubmitClick("AccountPwdLoginPage", System.currentTimeMillis());
                account = account_ed.getText().toString();
                password = psw_ed.getText().toString();

                if (!agreeProcel) {
                    TrackingEvent.uiInputError("请先勾选同意用户协议与隐私政策", "AccountPwdLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, "请先勾选同意用户协议与隐私政策");
                    return;
                }
                if (account.length() < 6 || account.length() > 20) {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_account_length_remind"), "AccountPwdLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_account_length_remind"));
                    return;
                }
                if (password.length() < 6 || password.length() > 20) {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_password_length_remind"), "AccountPwdLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_password_length_remind"));
                    return;
                }
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {

                    UploadEventUtils.getInstance().uploadEvent(mContext, "accountLoginLogon");
                    // A progress dialog is shown before the request; onPause dismisses it if the
                    // screen leaves.
                    DialogUtils.getInstance().showDialog(AccountLogin.this);
                    Map<String, String> params = new HashMap<>();
                    params.put("name", account);
                    params.put("password", password);
                    // A configured channel id of 0 means unset, so the id read from JSON by Util
                    // is used instead; appending "" turns the int into the string the params map
                    // needs.
                    params.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(AccountLogin.this) : LeLanConfig.ad_channel_id) + "");
                    params.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(AccountLogin.this) : LeLanConfig.channel_id) + "");
                    // Request type 0 is sent with a listener that LoginUtils builds around this
                    // activity and the login button.
                    AsynchronousOperationUtil.Alllogin(mContext, params, 0, LoginUtils.getInstance().loginToListen(AccountLogin.this, promptlyloginbtn, false, false));
                } else {
                    TrackingEvent.uiInputError(LanguageUtil.showString(mContext, "lelangf_account_and_password_null_remind"), "AccountPwdLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_account_and_password_null_remind"));
                }
            }
        });
    }

    /**
     * Row clicks from the spinner popup: it closes the popup and copies the picked account into
     * both fields. pos indexes the data field, so rows must come from that list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            mSpinerPopWindow.dismiss();
            cache = false;
            SelectPhone selectPhone = data.get(pos);
            String unameet = selectPhone.getName();//有的是用户名
            String upsw = selectPhone.getPassword();
            account_ed.setText(unameet);
            psw_ed.setText(upsw);
            selectaccountimage.setImageResource(ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(AccountLogin.this, "lelangf_account_list_new")));

        }
    };

    /**
     * Must only be called while popupWindow is non-null; leaving it null means the next icon tap
     * builds a fresh list.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * Builds a new dropdown on every open, 350 dp wide and anchored under the account row, with an
     * adapter over dataList. Its own dismiss listener turns the icon back and clears popupWindow,
     * so every way of closing, including outside taps and Back, resets the toggle state.
     */
    private void showPopWindow() {
        MumuUtils.handleAccountXCDrop();
        mImgUserList.animate().setDuration(100).rotation(180).start();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dropDownListMenu = layoutInflater.inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_dropdownlist_popupwindow")), null, false);

        listView = dropDownListMenu.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "listView"));

        // The adapter holds dataList itself and not a copy, so deletions in a row change the list
        // used by later opens.
        adapter = new XCDropDownListAdapter(mContext, dataList);
        listView.setAdapter(adapter);
        int width = DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 350);
        popupWindow = new PopupWindow(dropDownListMenu, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImgUserList.animate().setDuration(100).rotation(0).start();
                popupWindow = null;
            }
        });
        //点击外部屏幕隐藏,不设置点击空白区域以及手机返回键可能不会触发。
        popupWindow.setOutsideTouchable(true);
        // A tap outside, the list icon's included, only closes the list, so the icon still toggles it.
        popupWindow.setFocusable(true);
        // 在账号栏下方显示PopupWindow
        popupWindow.showAsDropDown(mRlAccount);
    }

    /**
     * Adapter for the dropdown list. getItem returns null, so no caller can read entries through
     * it; each row handles its own delete and select clicks in getView.
     */
    public class XCDropDownListAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context mContext;
        List<SelectPhone> mData;

        public XCDropDownListAdapter(Context mContext, List<SelectPhone> mData) {
            super();
            this.mContext = mContext;
            this.mData = mData;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through a ListItemView stored as the tag. New rows are inflated and their
         * views cached; recycled rows read the cached views, and the text, icon and interval
         * fields are then rebound for the current position.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ImageView imgClose;
            TextView tv;
            LinearLayout timeLl;
            ImageView img;
            RelativeLayout layout;
            TextView intervalTv;
            if (convertView == null) {
                convertView = inflater
                        .inflate(
                                ResourceUtil.getLayoutId(
                                        LeLanSDK.getInstance().getContext(),
                                        LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_dropdown_list_item")),
                                null);
                tv = convertView.findViewById(
                        ResourceUtil.getId(
                                LeLanSDK.getInstance().getContext(),
                                "text"));
                intervalTv = convertView.findViewById(
                        ResourceUtil.getId(
                                LeLanSDK.getInstance().getContext(),
                                "last_login_text"));
                timeLl = convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "time_ll"));
                // The time row is hidden only when a row is first inflated; since nothing shows it
                // again, recycled rows keep it hidden.
                timeLl.setVisibility(View.GONE);
                img = convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "image"));
                img.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(), mData.get(position).getUser_type()));
                imgClose = convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "delete_account"));
                layout = convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_container"));
                ListItemView listItemView = new ListItemView();
                listItemView.tv = tv;
                listItemView.imgClose = imgClose;
                listItemView.timeLl = timeLl;
                listItemView.img = img;
                listItemView.layout = layout;
                listItemView.intervalTv = intervalTv;
                convertView.setTag(listItemView);
            } else {
                ListItemView listItemView = (ListItemView) convertView.getTag();
                tv = listItemView.tv;
                imgClose = listItemView.imgClose;
                timeLl = listItemView.timeLl;
                img = listItemView.img;
                layout = listItemView.layout;
                intervalTv = listItemView.intervalTv;
            }

            tv.setText(mData.get(position).getShow_name());
            // Set again for every bind, because the icon set at inflation belongs to whichever
            // position first used the row.
            img.setBackgroundResource(ShowUtils.getInstance().showImgId(mContext, mData.get(position).getUser_type()));
            intervalTv.setText(ShowUtils.getInstance().showLastTimeDes(mData.get(position).getLogin_time()));

            // A new listener is set on each bind so that it captures the row's current position;
            // removing by that index is correct only because notifyDataSetChanged rebinds all rows
            // right after.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserUtils.getInstance().removeLocalUser(mData.get(position));
                    UserUtils.getInstance().removeAppUser(LeLanSDK.getInstance().getContext(), mData.get(position));
                    mData.remove(position);
                    // Deleting the last saved account closes the list and opens MainLoginActivity
                    // on top of this screen.
                    if (mData.size() == 0) {
                        popupWindow.dismiss();
                        StartActivityUtil.activityJumpNotFinish((Activity) mContext, MainLoginActivity.class);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            // The name and password are captured at bind time, so a row tap fills the fields with
            // what the row showed.
            final String name = mData.get(position).getName();
            final String password = mData.get(position).getPassword();
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    account_ed.setText(name);
                    psw_ed.setText(password);
                    closePopWindow();
                }
            });
            return convertView;
        }
    }

    /**
     * View holder stored in each row's tag. Its private constructor still lets the enclosing
     * activity's adapter create it, because Java allows access inside the same top-level class.
     */
    public static class ListItemView {
        TextView tv;
        ImageView img;
        LinearLayout timeLl;
        TextView intervalTv;
        ImageView imgClose;
        RelativeLayout layout;

        private ListItemView() {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both LoginUtils and VerifyCodeUtils, in that order.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // The fade animations are applied after super.finish, so they replace the default exit
        // transition.
        overridePendingTransition(ResourceUtil.getAnimId(mContext,
                "lelangf_fade_in"), ResourceUtil.getAnimId(mContext,
                "lelangf_fade_out"));
    }

    /**
     * Refreshes the agreement row and the stored consent state each time the screen comes forward;
     * any exception inside is swallowed, so resume cannot fail here.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!TextUtils.isEmpty(user_protocol)) {
                // "display" shows the row, "hidden" makes it INVISIBLE and keeps its space, other
                // non-empty values leave it as it is, and an empty or null value shows it along
                // with a server-exception toast.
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
                // The saved consent defaults to false; if reading or casting the stored value
                // fails, consent is reset to false and written back, so the next read succeeds.
                agreeProcel = (Boolean) SharedPreferencesUtils.getParam(AccountLogin.this, "agree_protocol", false);
                privacyCheckbox.setChecked(agreeProcel);
            } catch (Exception exception) {
                agreeProcel = false;
                privacyCheckbox.setChecked(false);
                SharedPreferencesUtils.setParam(AccountLogin.this, "agree_protocol", false);
            }
            // Registered after the restore, so on the first resume setting the stored state does
            // not emit a tracking event; every later change persists the new consent and reports
            // it.
            privacyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    TrackingEvent.uiAgreementClick(isChecked ? 1 : 0, "AccountPwdLoginPage", System.currentTimeMillis());
                    if (isChecked) {
                        UploadEventUtils.getInstance().uploadEvent(mContext, "phoneLoginCheck");
                        agreeProcel = true;
                        SharedPreferencesUtils.setParam(AccountLogin.this, "agree_protocol", true);
                    } else {
                        agreeProcel = false;
                        SharedPreferencesUtils.setParam(AccountLogin.this, "agree_protocol", false);
                    }
                }
            });

            privacyCheckboxText = findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
            // The label and the surrounding area both flip agreeProcel and push it into the
            // checkbox; the checkbox listener then persists and reports the same value.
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
            mRlClickCheck = findViewById(ResourceUtil.getId(this, "rl_click_check"));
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
        } catch (Exception exception) {

        }
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Only logs the destruction before passing it on to the base class.
        LeLanLog.w("登录页面onDestroy:   >>>>   登录页面销毁方法被调用");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Closes the login progress dialog so it does not outlive the screen; the screen also
        // finishes itself when the inherited activityActive is false and activityNumbers is not 1.
        super.onPause();
        DialogUtils.getInstance().dismissDialog();
        if (!activityActive && activityNumbers != 1) {
            LeLanLog.i("ActivityLife AccountLogin onPause activityActive=" + activityActive);
            finish();
        }
    }

    @Override
    public void gettouchlistenersuccess(Boolean result) {
        account_delete.setVisibility(View.GONE);
        account_ed.clearFocus();
        psw_detete.setVisibility(View.GONE);
        psw_ed.clearFocus();
    }



    /**
     * Must run after keyboardLayout is found in initview, or the call throws; the listener only
     * logs whether the keyboard is showing and its height.
     */
    public void addLayoutListener() {
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
            }
        });
    }
}
