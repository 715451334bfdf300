/*
 * Runs the real-name prompt for unverified players. It explains the visitor trial limit with the
 * minute counts highlighted, collects a name and an ID number, and submits them. The layout is
 * inflated in onCreate, but initview and initOtherview run on every onResume, so they work on
 * existing views and reread the current intent, which onNewIntent replaces. authenticationListener
 * handles the reply: success marks the player verified and sends message 12, code 2210 opens
 * RealNameFailureActivity, 1003 refreshes the token and resubmits, and other codes send message
 * 13. The back key is disabled.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.ContactServiceDialog;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.ViewUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

public class RealNameHint extends BaseActivity {
    private static final String TAG = "RealNameHint";
    private Context mContext = this;
    private EditText nameed;
    private EditText identityed;
    private String name;
    private String identity_number;
    private TextView btnaffirm;
    private String openmode;
    private boolean isHint;
    /**
     * Boxed flag taken from the init info's isResult. When it is true, the three auth settings
     * below are copied from that info; otherwise they are set to null.
     */
    private Boolean result;
    private String auth_name;
    private String cardauthname;
    private String auth_pay;
    private String token;
    private ImageView namedelete;
    private ImageView identitydelete;
    private LinearLayout mCloseLayout;
    private TextView mTvTitle;
    private TextView mExerciseShow;
    /**
     * Trial minutes left, read from the "duration" extra on each resume. A value of 0 means the
     * trial is used up, which changes both the message shown and what the goback control does.
     */
    private int remain_time;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife RealNameHint onCreate");
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mLayout = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext,
                "lelangf_activity_real_name_hint"), null);
        // Uses the same orientation rule as the failure screen: nothing is requested on API 26,
        // 1002 asks for sensor landscape and 1001 for portrait.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {   //横屏
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {  //竖屏
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Only the layout is set here. Views are looked up in onResume, which runs after onCreate,
        // so the content already exists when initview binds to it.
        setContentView(mLayout);
    }

    private void initview() {//初始化页面
        // A verified player has nothing to do here. finish() only schedules the close, so after
        // any finish call in this method the remaining setup in this pass still runs.
        if (LeLanConfig.is_real) {
            finish();
        }
        String lelanVisitorDuration = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();

        // An empty or "0" visitor duration gives no trial limit to explain, so the screen closes.
        if(TextUtils.isEmpty(lelanVisitorDuration)){
            finish();
        }else {
            if ("0".equals(lelanVisitorDuration))
                finish();
            else {
                // Integer.parseInt throws NumberFormatException for a non-numeric setting; this
                // applies here and to the auth-name duration below.
                int LeLanVisitorDuration = Integer.parseInt(lelanVisitorDuration);
                remain_time = getIntent().getIntExtra("duration", 0);
                String duration = !TextUtils.isEmpty(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAuthNameDuration()) ?
                        LeLanSDK.getInstance().getLeLanInitInfo().getLelanAuthNameDuration() : "0";
                // The expected remaining minutes are the visitor duration minus the auth-name
                // duration, floored at 0, and an empty auth-name duration counts as 0. With 60 and
                // 45 the result is 15. An intent carrying 15 or 0 keeps the screen, while one
                // carrying 20 closes it.
                int LeLanAuthNameDuration = LeLanVisitorDuration - Integer.parseInt(duration);
                if (LeLanAuthNameDuration < 0) {
                    LeLanAuthNameDuration = 0;
                }
                if(LeLanAuthNameDuration != remain_time && remain_time != 0)
                {
                    finish();
                }
                // A visitor setting of "hidden" also closes the prompt.
                if("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor()))
                {
                    finish();
                }
                mExerciseShow = (TextView) findViewById(ResourceUtil.getId(mContext, "exercise_show"));
                mTvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
                mTvTitle.setText(getResources().getString(ResourceUtil.getStringId(mContext, "lelangf_real_name")));
                mCloseLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
                mCloseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once the trial is used up, the control does not let the player simply
                        // leave: it offers the contact-service dialog instead of closing.
                        if (remain_time == 0) {
                            ContactServiceDialog contactServiceDialog = new ContactServiceDialog(mContext);
                            contactServiceDialog.show();
                        } else {
                            finish();
                        }
                    }
                });
                // The fixed text before the visitor minutes is 18 characters long, so the first
                // span covers exactly those digits. The text between them and the remaining
                // minutes is another 18 characters, which places the remaining count at the
                // visitor length plus 36. For "60" and 15, the spans cover 18 to 20 and 38 to 40.
                SpannableString spannableString = new SpannableString("根据国家相关规定，未提交实名信息仅有" + lelanVisitorDuration + "分钟游戏体验时间，当前剩余体验时间为" + remain_time + "分钟；认证实名信息后可深度体验游戏。");
                ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#f27048"));
                spannableString.setSpan(foregroundColorSpan,18,lelanVisitorDuration.length()+18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (remain_time == 0) {
                    // The prefix 您的游戏体验时长已达 is 10 characters long, so the span starts at 10 and
                    // covers the duration digits; for "60" it covers 10 to 12.
                    SpannableString spannableString1 = new SpannableString("您的游戏体验时长已达" + LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration() + "分钟，认证实名信息后可深度体验游戏，享受健康游戏生活。");
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#f27048"));
                    spannableString1.setSpan(foregroundColorSpan1, 10, 10 + LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mExerciseShow.setText(spannableString1);
                } else {
                    // The span end is the visitor length plus the remaining-count digits plus 36,
                    // so the span covers only the remaining-minutes digits.
                    int int_time_remain_length = String.valueOf(remain_time).length() + 36;
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#f27048"));
                    spannableString.setSpan(foregroundColorSpan1, lelanVisitorDuration.length() + 36, lelanVisitorDuration.length() + int_time_remain_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mExerciseShow.setText(spannableString);
                }
            }
        }


    }

    /**
     * 清除焦点的接口
     */
    @Override
    public void gettouchlistenersuccess(Boolean hasfocus) {
        // Both delete icons are hidden along with the focus, so no clear button stays visible on a
        // field that has lost focus.
        nameed.clearFocus();
        namedelete.setVisibility(View.GONE);
        identityed.clearFocus();
        identitydelete.setVisibility(View.GONE);
    }

    private void initOtherview() {
        if (getIntent().getStringExtra("openmode") != null) {
            openmode = getIntent().getStringExtra("openmode");
        }
        isHint = getIntent().getBooleanExtra("is_hint", false);
        namedelete = (ImageView) findViewById(ResourceUtil.getId(mContext, "realname_namedelete"));
        identitydelete = (ImageView) findViewById(ResourceUtil.getId(mContext,
                "realname_identitynumberdelete"));
        nameed = (EditText) findViewById(ResourceUtil.getId(mContext, "realname_ed"));
        identityed = (EditText) findViewById(ResourceUtil.getId(mContext, "identitynumber_ed"));
        btnaffirm = (TextView) findViewById(ResourceUtil.getId(mContext, "affirm"));

        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        // When the init info reports a result, it supplies auth_name, cardauthname and auth_pay.
        if (result) {
            auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            auth_pay = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay();
        } else {
            auth_name = null;
            cardauthname = null;
            auth_pay = null;
        }
        // Gaining focus on one field hides the other field's delete icon and drops that field's
        // focus. This field's own icon appears only if it already holds text.
        nameed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (hasfocus) {
                    if (nameed.getText().toString().length() > 0) {
                        namedelete.setVisibility(View.VISIBLE);
                    }
                    identitydelete.setVisibility(View.GONE);
                    identityed.clearFocus();
                }
            }
        });

        nameed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                // The delete icon follows the focused field's content. The confirm control is
                // highlighted through ViewUtils only while both fields are non-empty.
                if (nameed.hasFocus() && name.length() > 0) {
                    namedelete.setVisibility(View.VISIBLE);
                    identitydelete.setVisibility(View.GONE);
                    identityed.clearFocus();
                } else {
                    namedelete.setVisibility(View.GONE);
                }
                if ((name.length() > 0) && (identityed.getText().toString().length() > 0)) {
                    ViewUtils.getInstance().blueTextView(btnaffirm, true);
                } else {
                    ViewUtils.getInstance().blueTextView(btnaffirm, false);
                }
            }
        });
        identityed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (hasfocus) {
                    if (identityed.getText().toString().length() > 0) {
                        identitydelete.setVisibility(View.VISIBLE);
                    }
                    namedelete.setVisibility(View.GONE);
                    nameed.clearFocus();
                }
            }
        });

        identityed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String identity = s.toString();
                if (identityed.hasFocus() && identity.length() > 0) {

                    identitydelete.setVisibility(View.VISIBLE);
                    namedelete.setVisibility(View.GONE);
                    nameed.clearFocus();
                } else {
                    identitydelete.setVisibility(View.GONE);
                }
                if (identity.length() > 0 && nameed.getText().toString().length() > 0) {

                    ViewUtils.getInstance().blueTextView(btnaffirm, true);
                } else {
                    ViewUtils.getInstance().blueTextView(btnaffirm, false);
                }
            }
        });
        namedelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which also removes the confirm
                // highlight because this field is now empty.
                nameed.setText(null);
                nameed.clearFocus();
                namedelete.setVisibility(View.GONE);
            }
        });
        identitydelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityed.setText(null);
                identityed.clearFocus();
                identitydelete.setVisibility(View.GONE);
            }
        });
        // The token is reread from the config on each resume and is used for the first submission.
        token = LeLanConfig.login_token;

        // A verification started by the game forces cardauthname to "display", whatever the init
        // info said.
        if(getIntent().getBooleanExtra("isGameRealName",false))cardauthname="display";

        btnaffirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                name = nameed.getText().toString();
                identity_number = identityed.getText().toString();
                // Both fields must be non-empty before anything is sent; the ID number's format is
                // not checked here.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identity_number)) {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(
                            mContext, "lelangf_info_null_remind"));
                    return;
                }
                // The button stays disabled until a reply arrives. getauthenticationsuccess and
                // getauthenticationerror each re-enable it as their first step.
                btnaffirm.setClickable(false);
                HashMap<String, String> map = new HashMap<>();
                map.put("card_id", identity_number);
                map.put("card_name", name);
                map.put("token", token);
                AsynchronousOperationUtil.getauthentication(map, authenticationListener);


            }
        });
    }

    private AuthenticationListener authenticationListener = new AuthenticationListener() {
        @Override
        public void getauthenticationsuccess(AuthenticationInfo authenticationInfo) {
            btnaffirm.setClickable(true);
            int code = authenticationInfo.getCode();//获取实名认证code
            String message = authenticationInfo.getMessage();//获取message
            switch (code) {
                case 0:
                    // Code 0 means success. It uploads SDK time, shows a toast and sets is_real,
                    // which makes the next initview close this screen.
                    SDKTimesUtils.getInstance().uploadingSDKTime();
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext,
                            "lelangf_bind_real_name_success"));
                    LeLanConfig.is_real = true;
                    if (authenticationInfo.getData() != null) {
                        // An age under 18 sets IS_GROW_UP to false and, when the adult setting is
                        // "display", fetches SDK times with type "2". Each branch still sends
                        // message 12 with the full result, including when the data is null.
                        if (authenticationInfo.getData().getAge() < 18) {
                            LeLanConfig.IS_GROW_UP = false;
                            if ("display".equals(LeLanSDK.getInstance().
                                    getLeLanInitInfo().getLelanAdult())) {
                                SDKTimesUtils.getInstance().getSDKTimes(RealNameHint.this,"2");

                            }
                            GeneralUtils.sendMessageToCallback(12, authenticationInfo);
                        } else {
                            LeLanConfig.IS_GROW_UP = true;
                            GeneralUtils.sendMessageToCallback(12, authenticationInfo);
                        }
                    } else {
                        GeneralUtils.sendMessageToCallback(12, authenticationInfo);
                    }
                    // After a verification started by the game, every activity except
                    // ForumActivity is finished. Otherwise the announcement is queried with the
                    // stored login data.
                    if(getIntent().getBooleanExtra("isGameRealName",false)){
                        ActivityUtil.getInstance().finishAllActivityExcept(ForumActivity.class);
                    }else {
                        AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());//查询公告
                    }
                    break;
                case 2210:
                    if (authenticationInfo.getData() != null) {
                        // The server's surplus_cnt goes out as "remain_time", which
                        // RealNameFailureActivity shows as the attempts left; this screen stays
                        // underneath it.
                        Intent intent = new Intent(RealNameHint.this, RealNameFailureActivity.class);
                        intent.putExtra("remain_time", authenticationInfo.getData().getSurplus_cnt());
                        RealNameHint.this.startActivity(intent);
                    } else {
                        ToastUtil.showInfo(mContext, message);
                    }
                    break;
                case 1003:
                    // For an expired token, the refresh resends the name and ID captured at submit
                    // with the new token through the same listener. The token field is not
                    // updated, and a failed refresh only shows a toast.
                    RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                        @Override
                        public void onRefreshFailure(int code, String errorMsg) {
                            String msg ="message=" + errorMsg;
                            ToastUtil.showInfo(mContext,msg);
                        }

                        @Override
                        public void onRefreshSuccess(String token) {
                            LeLanLog.d("RealNameActivity refreshTokenListener success");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("card_id", identity_number);
                            map.put("card_name", name);
                            map.put("token", token);
                            AsynchronousOperationUtil.getauthentication(map, authenticationListener);
                        }
                    });
                    break;
                default:
                    // Any other code is forwarded to the game as message 13 and shown to the
                    // player as the server's message.
                    GeneralUtils.sendMessageToCallback(13, authenticationInfo);
                    LeLanLog.i("RealNameActivity error" + authenticationInfo.toString());
                    ToastUtil.showInfo(mContext, message);
                    break;
            }
        }

        @Override
        public void getauthenticationerror() {
            // A request failure only restores the button; no message is shown.
            btnaffirm.setClickable(true);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Because both setups run here, returning to this screen (for example from
        // RealNameFailureActivity) rechecks is_real and the trial values and rereads the intent.
        initview();
        initOtherview();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the next onResume read its duration, openmode and
        // isGameRealName extras.
        setIntent(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Because super is not called, the system back key does nothing here.
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
    }
}
