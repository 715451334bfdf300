/*
 * Runs the real-name verification screen, where the user types a name and an ID number and submits
 * them with the login token. On create, the code inflates the layout, fixes the orientation and
 * calls initview, which binds views, reads the launch extras and policy strings, and wires the
 * listeners. The submit button sends the form through AsynchronousOperationUtil.getauthentication,
 * and the shared authenticationListener routes each reply by its code: close the flow and resume
 * login or payment, open a failure page, refresh the token and resend, or offer a help link. The
 * hardware back key is swallowed, so the on-screen back container runs the policy-driven exit
 * logic instead.
 */
package com.taldalia.game.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.GuideServicetDialog;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DateUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.PayUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.TimeUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The screen's state lives in fields, because the anonymous listeners created in initview read
 * them when the user acts or a reply arrives.
 */
public class RealNameActivity extends BaseActivity {
    private static final String TAG = "RealNameActivity";
    /**
     * Copied from the shared login token in initview and sent with every submission; the retry
     * after a token refresh uses the refreshed token passed to its callback, not this field.
     */
    private  String token;

    /**
     * The last submitted name and ID number, captured on each submit click so the token-refresh
     * retry can resend the same values.
     */
    private String name;
    private String identity_number;

    /**
     * Set when the activity is constructed, so it is non-null before onCreate; it is only used as
     * a Context for resources, toasts and intents.
     */
    private Context mContext = this;
    private TextView btnaffirm;
    private EditText nameed, identityed;

    private TextView titleTv;
    private ImageView titleImg;
    private TextView mTvTitle, mTvVerify;
    private ImageView namedelete, identitydelete;

    private LinearLayout colserl;

    private LinearLayout goBackl;
    /**
     * Init flag from the SDK singleton's init info; when false, the three policy strings below are
     * forced to null.
     */
    private Boolean result;
    /**
     * Policy strings: auth_name and auth_pay are compared to "hard", "medium" and "gentle",
     * cardauthname to "display" and "hidden", and openmode to "login" and "pay"; any other value,
     * including null, takes no matching branch.
     */
    private String auth_name, cardauthname, auth_pay, openmode;

    /**
     * Launch extras: isPay selects the payment ending on success, leLanPayParams is the order to
     * resume, and isHint makes the back button simply finish.
     */
    private boolean isPay;
    private LeLanPayParams leLanPayParams;
    private boolean isHint;

    /**
     * Must run after setContentView, because every findViewById here resolves ids by name through
     * ResourceUtil and would find nothing without the inflated layout.
     */
    private void initview() {
        UploadEventUtils.getInstance().uploadEvent(this, "showRealNamePage");

        // openmode keeps its default null when the extra is absent, so neither the "login" nor the
        // "pay" comparison in the back handler matches.
        if (getIntent().getStringExtra("openmode") != null) {
            openmode = getIntent().getStringExtra("openmode");
        }


        // May be null; the success path checks it before resuming payment.
        leLanPayParams = (LeLanPayParams) getIntent().getSerializableExtra("pay_payparams");

        isPay = getIntent().getBooleanExtra("is_pay", false);

        isHint = getIntent().getBooleanExtra("is_hint", false);
        namedelete = (ImageView) findViewById(ResourceUtil.getId(mContext, "realname_namedelete"));
        identitydelete = (ImageView) findViewById(ResourceUtil.getId(mContext, "realname_identitynumberdelete"));
        nameed = (EditText) findViewById(ResourceUtil.getId(mContext, "realname_ed"));
        identityed = (EditText) findViewById(ResourceUtil.getId(mContext, "identitynumber_ed"));
        btnaffirm = (TextView) findViewById(ResourceUtil.getId(mContext, "affirm"));

        // The layout's close container is hidden and the help container is shown; the help
        // container is the one given the back-button handler below.
        colserl = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
        colserl.setVisibility(View.GONE);

        goBackl = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "help_imageview_ll"));
        goBackl.setVisibility(View.VISIBLE);


        titleTv = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
        titleImg = (ImageView) findViewById(ResourceUtil.getId(mContext, "image"));
        titleTv.setText((LanguageUtil.showString(mContext, "lelangf_real_name")));
        titleImg.setVisibility(View.INVISIBLE);
        titleTv.setVisibility(View.VISIBLE);


        mTvTitle = (TextView) findViewById(ResourceUtil.getId(RealNameActivity.this, "title"));
        mTvTitle.setText(LanguageUtil.showString(RealNameActivity.this, "lelangf_real_name"));
        mTvVerify = (TextView) findViewById(ResourceUtil.getId(RealNameActivity.this, "tv_verify"));
        // Assumes the SDK init info is already present; the calls below read it without a null
        // check.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
//        下划线
        String authentication = mTvVerify.getText().toString();
        // Redraws the verify link's existing text with an underline so it reads as a link; its
        // click handler is set near the end of this method.
        mTvVerify.setText(ShowUtils.getInstance().underLineText(authentication));
        // Only a successful init supplies real policy values; otherwise all three stay null, which
        // sends the back handler to its empty-cardauthname or no-match branches.
        if (result) {
            auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            auth_pay = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay();
        } else {
            auth_name = null;
            cardauthname = null;
            auth_pay = null;
        }

        // Focus rule for the two fields: at most one clear button shows at a time, and focusing
        // one field clears the other field's focus and hides its clear button.
        nameed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String text = nameed.getText().toString();
                    if (text.length() > 0) {
                        namedelete.setVisibility(View.VISIBLE);
                    }
                    identitydelete.setVisibility(View.GONE);
                    identityed.clearFocus();
                }
            }
        });
        // Only afterTextChanged does anything, and it keeps the name's clear button in step with
        // the text. When the clear button empties the field, this runs with an empty string and
        // takes the hide branch.
        nameed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // A clear button shows only while its field both has focus and holds text; for
                // example, "A" typed into the focused name field shows namedelete and hides
                // identitydelete.
                if (nameed.hasFocus() && str.length() > 0) {
                    namedelete.setVisibility(View.VISIBLE);
                    identitydelete.setVisibility(View.GONE);
                    identityed.clearFocus();
                } else {
                    namedelete.setVisibility(View.GONE);
                }
            }
        });


        // Mirror of the name-field focus rule for the ID field.
        identityed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String text1 = identityed.getText().toString();
                    if (text1.length() > 0) {
                        identitydelete.setVisibility(View.VISIBLE);
                    }
                    namedelete.setVisibility(View.GONE);
                    nameed.clearFocus();
                }
            }
        });

        // Mirror of the name watcher: typing into the focused ID field shows its clear button and
        // takes focus away from the name field.
        identityed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (identityed.hasFocus() && str.length() > 0) {
                    identitydelete.setVisibility(View.VISIBLE);
                    namedelete.setVisibility(View.GONE);
                    nameed.clearFocus();

                } else {
                    identitydelete.setVisibility(View.GONE);
                }
            }

        });

        // Clearing the text fires the watcher above as well; clearing focus and hiding the button
        // here also covers the case where the field had no text to remove.
        namedelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameed.setText(null);
                nameed.clearFocus();
                namedelete.setVisibility(View.GONE);
            }
        });

        // Same clear behaviour for the ID field.
        identitydelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityed.setText(null);
                identityed.clearFocus();
                identitydelete.setVisibility(View.GONE);
            }
        });


        // Read once here; a later change to the shared login token does not reach this field.
        token = LeLanConfig.login_token;

        // A game-launched verification always runs under the "display" rule, overriding whatever
        // the init info supplied.
        if (getIntent().getBooleanExtra("isGameRealName", false)) {
            cardauthname = "display";
        }

        // Decides how leaving the screen works from isGameRealName, isHint, cardauthname, openmode
        // and the auth policy. Some combinations, such as "hidden" with "login" and an unknown
        // auth_name, call nothing and leave the screen open.
        goBackl.setOnClickListener(new View.OnClickListener() {
            // 返回按钮
            @Override
            public void onClick(View v) {
                if (getIntent().getBooleanExtra("isGameRealName", false)) {
                    // In the game-launched case the decision waits for an age lookup; only the
                    // success callback is implemented here, so nothing happens on this path until
                    // age info arrives.
                    AsynchronousOperationUtil.getAgeInfo(token, new GetAgeListener() {
                        @Override
                        public void getAgeListenerSuccess(int age) {
                            LeLanLog.i("getAgeListenerSuccess age=" + age);
                            // Only an age of 0 goes through the policy checks; any other age
                            // closes every activity through ActivityUtil. For example, age 0 with
                            // isHint true just finishes this screen.
                            if (age == 0) {
                                if (isHint) {
                                    finish();
                                } else {
                                    // An empty cardauthname shows the server-exception toast and
                                    // finishes; this check only runs after isHint is known to be
                                    // false.
                                    if (!TextUtils.isEmpty(cardauthname)) {
                                        if ("display".equals(cardauthname)) {
                                            // For "display": pay mode just finishes, a "hard"
                                            // auth_name returns to the login screen with a toast,
                                            // and anything else finishes.
                                            if ("pay".equals(openmode)) {
                                                finish();
                                            } else {
                                                if ("hard".equals(auth_name)) {
                                                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_id_number"));
                                                    StartActivityUtil.activityJumpAndFinish(RealNameActivity.this, MainLoginActivity.class);
                                                } else {
                                                    finish();
                                                }
                                            }
                                        } else if ("hidden".equals(cardauthname)) {
                                            // For "hidden" in login mode, "hard" finishes with a
                                            // toast, while "medium" and "gentle" request the
                                            // announcement before finishing.
                                            if ("login".equals(openmode)) {
                                                if ("hard".equals(auth_name)) {
                                                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_id_number"));
                                                    finish();
                                                } else if ("medium".equals(auth_name)) {
                                                    AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                                                    finish();
                                                } else if ("gentle".equals(auth_name)) {
                                                    AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                                                    finish();
                                                }
                                            } else if ("pay".equals(openmode)) {
                                                if ("hard".equals(auth_pay)) {
                                                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_in_recharge"));
                                                    finish();
                                                } else if ("medium".equals(auth_pay)) {
                                                    LeLanConfig.IS_MEDIUM_COLSE = true;
                                                    finish();
                                                } else if ("gentle".equals(auth_pay)) {
                                                    finish();
                                                }
                                            } else {
                                                finish();
                                            }
                                        }
                                    } else {
                                        ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_server_exception_over"));
                                        finish();
                                    }
                                }
                            } else {
                                ActivityUtil.getInstance().finishAllActivity();
                            }
                        }
                    });
                } else {
                    // The non-game path decides at once, with no network call, and checks
                    // cardauthname before isHint.
                    if (!TextUtils.isEmpty(cardauthname)) {
                        if (isHint) {
                            finish();
                        } else {
                            // For "display" this shows a toast and returns to the login screen,
                            // and in pay mode it also calls finish on this screen.
                            if ("display".equals(cardauthname)) {
                                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_id_number"));
                                StartActivityUtil.activityJumpAndFinish(RealNameActivity.this, MainLoginActivity.class);

                                if ("pay".equals(openmode)) {
                                    finish();
                                }
                            } else if ("hidden".equals(cardauthname)) {
                                // Same hidden-mode table as the game path, except that a "hard"
                                // auth_name in login mode returns to the login screen instead of
                                // only finishing.
                                if ("login".equals(openmode)) {
                                    if ("hard".equals(auth_name)) {
                                        ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_id_number"));
                                        StartActivityUtil.activityJumpAndFinish(RealNameActivity.this, MainLoginActivity.class);
                                    } else if ("medium".equals(auth_name)) {
                                        AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                                        finish();
                                    } else if ("gentle".equals(auth_name)) {
                                        AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                                        finish();
                                    }
                                } else if ("pay".equals(openmode)) {
                                    if ("hard".equals(auth_pay)) {
                                        ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_in_recharge"));
                                        finish();
                                    } else if ("medium".equals(auth_pay)) {
                                        LeLanConfig.IS_MEDIUM_COLSE = true;
                                        finish();
                                    } else if ("gentle".equals(auth_pay)) {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        }
                    } else {
                        // With no cardauthname, isHint still allows leaving; otherwise only a
                        // toast is shown and the screen stays.
                        if (isHint) {
                            finish();
                        } else {
                            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_server_exception_over"));
                        }
                    }
                }
            }
        });
        // Submits the form. The button stays unclickable until the listener reports success or
        // error, so a second tap cannot send a duplicate request.
        btnaffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadEventUtils.getInstance().uploadEvent(RealNameActivity.this, "realNameAttestation");
                name = nameed.getText().toString();
                identity_number = identityed.getText().toString();

                // TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only
                // input is still submitted.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identity_number)) {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_info_null_remind"));
                } else {
                    TrackingEvent.uiKycSubmit(System.currentTimeMillis());

                    // Request body keys are card_id, card_name and token; the retry after a token
                    // refresh rebuilds the same map.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("card_id", identity_number);
                    map.put("card_name", name);
                    map.put("token", token);
                    btnaffirm.setClickable(false);
                    AsynchronousOperationUtil.getauthentication(map, authenticationListener);
                }
            }
        });

        // Opens WebServiceActivity with is_authentication_show set to true.
        mTvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebServiceActivity.class);
                intent.putExtra("is_authentication_show", true);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * A single instance handles both the first reply and the reply to the token-refresh retry,
     * because the retry passes this same listener.
     */
    private AuthenticationListener authenticationListener = new AuthenticationListener() {
        @Override
        public void getauthenticationsuccess(final AuthenticationInfo authenticationInfo) {
            // Re-enabled before any branch runs, so every code path, including the early return
            // for minors, leaves the button usable.
            btnaffirm.setClickable(true);
            int code = authenticationInfo.getCode();
            String message = authenticationInfo.getMessage();

            // Builds the code and message payload for the tracking calls below; an exception from
            // put is ignored and the JSON keeps whatever was already added.
            JSONObject param = new JSONObject();
            try {
                param.put("error_code", code);
                param.put("msg", message);
            } catch (Exception e) {

            }
            // Codes 0 and 2207 both take the success path; every other code is handled by one of
            // the branches below.
            if (code == 0 || code == 2207) {
                TrackingEvent.apiKycResult(1, param.toString(), System.currentTimeMillis());
                UploadEventUtils.getInstance().uploadEvent(mContext, "showSelectServerPage");
                SDKTimesUtils.getInstance().uploadingSDKTime();
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_bind_real_name_success"));

                // Marks the shared config as verified before any navigation happens.
                LeLanConfig.is_real = true;

                // The age check runs only when the reply carries data; without data, IS_GROW_UP
                // keeps its previous value.
                if (authenticationInfo.getData() != null) {
                    if (authenticationInfo.getData().getAge() < 18) {
                        try {
                            // Parses the start and end of the restricted window from init info
                            // with the pattern "yyyy-MM-dd HH:mm:ss"; only their hour and minute
                            // are used in the comparison below.
                            long time_st = DateUtil.getStringToDate(LeLanSDK.getInstance()
                                    .getLeLanInitInfo()
                                    .getLelanNonage_time_st(), "yyyy-MM-dd HH:mm:ss") ;
                            long time_end = DateUtil.getStringToDate(LeLanSDK.getInstance()
                                    .getLeLanInitInfo()
                                    .getLelanNonage_time_end(), "yyyy-MM-dd HH:mm:ss");

                            // The server timestamp is in seconds and is scaled to milliseconds, so
                            // "5" gives 5000; an empty value gives 0.
                            long currentTimeMillis = TextUtils.isEmpty(LeLanSDK.getInstance()
                                    .getLoginData()
                                    .getData()
                                    .getTs()) ? 0 : Long.parseLong(LeLanSDK.getInstance().getLoginData().getData().getTs()) * 1000;

                            // The time-window rule and the SDK time call apply only when the init
                            // info's adult setting is "display".
                            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
                                // When both bounds parse to positive values and the current time
                                // is inside the hour-and-minute range, the user is sent to
                                // NoGrowUpCanNotEnter. The return then skips the IS_GROW_UP
                                // assignment, the callback and the finishing below.
                                if (time_st > 0 && time_end > 0) {
                                    if (TimeUtils.isCurrentInTimeScope(TimeUtils.getTime(time_st).hour
                                            , TimeUtils.getTime(time_st).minute
                                            , TimeUtils.getTime(time_end).hour
                                            , TimeUtils.getTime(time_end).minute, currentTimeMillis)) {
                                        StartActivityUtil.activityJumpAndFinish(RealNameActivity.this, NoGrowUpCanNotEnter.class);
                                        return;
                                    } else {
                                        SDKTimesUtils.getInstance().getSDKTimes(RealNameActivity.this, "2");
                                    }
                                } else {
                                    SDKTimesUtils.getInstance().getSDKTimes(RealNameActivity.this, "2");
                                }
                            }

                        } catch (Exception e) {
                            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
                                SDKTimesUtils.getInstance().getSDKTimes(RealNameActivity.this, "2");
                            }
                        }
                        // Reached for users under 18 unless the early return above was taken.
                        LeLanConfig.IS_GROW_UP = false;
                    } else {
                        // An age of 18 or more counts as grown up.
                        LeLanConfig.IS_GROW_UP = true;
                    }
                }
                // Passes the authentication info to the registered callback under code 12.
                GeneralUtils.sendMessageToCallback(12, authenticationInfo);

                ToastUtil.showInfo(mContext, "实名认证成功");

                // Without a payment, a game-launched check closes everything except ForumActivity;
                // otherwise it closes all activities and requests the announcement. With a
                // payment, it closes all activities and resumes the order if params were passed.
                if (!isPay) {//未支付 走正常流程
                    if (getIntent().getBooleanExtra("isGameRealName", false)) {
                        ActivityUtil.getInstance().finishAllActivityExcept(ForumActivity.class);
                    } else {
                        ActivityUtil.getInstance().finishAllActivity();
                        AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                    }
                } else {
                    ActivityUtil.getInstance().finishAllActivity();
                    if (leLanPayParams != null) {
                        PayUtils.getInstance().isRealPay(mContext, leLanPayParams);
                    }
                }
            } else if (code == 2210) {
                TrackingEvent.apiKycResult(0, param.toString(), System.currentTimeMillis());
                if (authenticationInfo.getData() != null) {
                    Intent intent = new Intent(RealNameActivity.this, RealNameFailureActivity.class);
                    intent.putExtra("remain_time", authenticationInfo.getData().getSurplus_cnt());
                    startActivity(intent);
                } else {
                    ToastUtil.showInfo(mContext, message);
                }
            } else if (code == 1003) {
                TrackingEvent.apiKycResult(0, param.toString(), System.currentTimeMillis());
                RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                    @Override
                    public void onRefreshSuccess(String token) {
                        LeLanLog.i("RealNameActivity refreshTokenListener success");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("card_id", identity_number);
                        map.put("card_name", name);
                        map.put("token", token);
                        AsynchronousOperationUtil.getauthentication(map, authenticationListener);
                    }

                    @Override
                    public void onRefreshFailure(int code, String message) {
                        ToastUtil.showInfo(mContext, "message=" + message);
                    }
                });

            } else {
                TrackingEvent.apiKycResult(0, param.toString(), System.currentTimeMillis());
                try {
                    String help_link = authenticationInfo.getData() != null ? authenticationInfo.getData().getHelp_link() : "";
                    help_link = TextUtils.isEmpty(help_link) ? LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink() : help_link;
                    if (TextUtils.isEmpty(help_link)) {
                        ToastUtil.showInfo(mContext, message);
                    } else {
                        // The negative button's handler does nothing itself; the positive button
                        // opens the link in an ACTION_VIEW activity.
                        Dialog dialog = new GuideServicetDialog.Builder(mContext)
                                .setNegativeButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }).setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The link is rebuilt at click time with the same fallback
                                        // rule.
                                        String help_link = authenticationInfo.getData() != null ? authenticationInfo.getData().getHelp_link() : "";
                                        help_link = TextUtils.isEmpty(help_link) ? LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink() : help_link;
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(help_link));
                                        mContext.startActivity(intent);
                                    }
                                })
                                .setmDialogContent(message)
                                .setmDialogTitle("温馨提示")
                                .create();
                        // The dialog is shown only while this activity is not finishing.
                        if (!RealNameActivity.this.isFinishing()) {
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showInfo(mContext, message);
                }
            }
        }

        // A failed request only re-enables submission; no message is shown here.
        @Override
        public void getauthenticationerror() {
            btnaffirm.setClickable(true);
        }
    };


    /**
     * Override of a BaseActivity callback; it drops focus from both fields and hides both clear
     * buttons.
     */
    @Override
    public void gettouchlistenersuccess(Boolean comm) {
        nameed.clearFocus();
        namedelete.setVisibility(View.GONE);
        identityed.clearFocus();
        identitydelete.setVisibility(View.GONE);
    }


    /**
     * Inflates the layout by name, with the name passed through LayoutUtils first, and resolves it
     * to an id with ResourceUtil. setContentView must come before initview because initview looks
     * up views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View layout = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext,
                LayoutUtils.getInstance().transGoldLayoutName(mContext,"lelangf_activity_real_name")), null);

        // Orientation is left alone on API 26. Otherwise the configured value 1002 selects sensor
        // landscape and 1001 selects portrait, and any other value leaves the orientation
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            int screen_orientation = LeLanConfig.screen_orientation;
            if (screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 横
            } else if (screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖
            }
        }

        // Records the show event before the content is set.
        TrackingEvent.uiKycShow(System.currentTimeMillis());
        setContentView(layout);
        initview();
    }

    /**
     * Consumes the back key so it cannot close this screen; leaving goes through the on-screen
     * back container or a verification result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
