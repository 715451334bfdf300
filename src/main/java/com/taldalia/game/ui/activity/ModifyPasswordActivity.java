/*
 * Screen for changing an account password. The user enters an account, the current password and a
 * new password. The activity checks them, sends a change request, and on success logs in at once
 * with the password value the server returns. onCreate sets the layout before calling initview,
 * which looks up every widget and attaches its listeners. The three input fields follow one shared
 * rule: only the focused field's clear icon is shown, and focusing a field clears focus from the
 * other two. The account read at submit time is kept in a field and read again by resetPwdListener
 * when the result arrives, so the change request and the login use the same name.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.ContactServiceDialog;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity {

    private static final String TAG = "ModifyPasswordActivity";
    /**
     * Refers to this activity; used for resource lookups, toasts and the service dialog.
     */
    private Context mContext = this;
    private TextView mIntentLookforPwd;
    private KeyboardLayout keyboardLayout;
    private EditText account_ed;
    private EditText oldpsw_ed;
    private EditText psw_ed;
    private Button submitfindpswbtn;
    private ImageView pswdelete;
    private ImageView oldpswdelete;
    private ImageView delete_image;
    /**
     * True while the new password is shown as plain text. It starts false, so the field begins
     * masked.
     */
    private Boolean flag = false;
    /**
     * Same as flag, but for the old-password field.
     */
    private Boolean oldflag = false;
    private ImageView lookpswimage;
    private ImageView oldlookpswimage;
    /**
     * Filled from the input fields on each submit click. account is read again by resetPwdListener
     * after a successful change.
     */
    private String account, oldpwd, newpwd, cardauthname;
    private RelativeLayout gobackimage;
    /**
     * Copy of the init info result; it decides how cardauthname is set.
     */
    private Boolean result;
    private TextView callservice;

    /**
     * Finds every view by resource name through ResourceUtil, not by compiled ids. It must run
     * after setContentView, because findViewById returns null before a content view is set.
     */
    private void initview() {

        mIntentLookforPwd = (TextView) findViewById(ResourceUtil.getId(mContext, "lookfor_pwd"));
        callservice = (TextView) findViewById(ResourceUtil.getId(mContext, "call_service"));
        delete_image = (ImageView) findViewById(ResourceUtil.getId(mContext, "delete_image"));
        account_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "phone_ed"));
        oldpsw_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "oldpsw_ed"));
        psw_ed = (EditText) findViewById(ResourceUtil.getId(mContext, "newpsw_ed"));
        submitfindpswbtn = (Button) findViewById(
                ResourceUtil.getId(mContext, "account_password_findbtn"));
        gobackimage = (RelativeLayout) findViewById(
                ResourceUtil.getId(mContext, "smsphone_goback"));

        pswdelete = (ImageView) findViewById(ResourceUtil.getId(mContext, "pswdelete_image"));
        oldpswdelete = (ImageView) findViewById(
                ResourceUtil.getId(mContext, "oldpswdelete_image"));

        lookpswimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "pswlook_image"));
        oldlookpswimage = (ImageView) findViewById(ResourceUtil.getId(mContext, "old_pswlook_image"));

        keyboardLayout = (KeyboardLayout) findViewById(
                ResourceUtil.getId(mContext, "smsphone_rl"));
        addLayoutListener();
        // When the init result is false, cardauthname falls back to the literal "hidden".
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        } else {
            cardauthname = "hidden";
        }


        // Opens ForgetActivity and closes this screen.
        mIntentLookforPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.activityJumpAndFinish(ModifyPasswordActivity.this, ForgetActivity.class);
            }
        });

        // Goes back to AccountLogin.
        gobackimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.activityJumpAndFinish(ModifyPasswordActivity.this, AccountLogin.class);
                ModifyPasswordActivity.this.finish();
            }
        });

        // When the account field gains focus, its clear icon is shown and both password icons are
        // hidden. Focus is also cleared from the password fields, so only one icon is ever
        // visible.
        account_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    delete_image.setVisibility(View.VISIBLE);
                    pswdelete.setVisibility(View.GONE);
                    oldpswdelete.setVisibility(View.GONE);
                    psw_ed.clearFocus();
                    oldpsw_ed.clearFocus();
                }
            }
        });
        account_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-applies the same icon state while typing, but only if the field has focus and
                // is not empty. Clearing the field with setText("") therefore changes nothing
                // here.
                String inputtext = editable.toString();
                if (account_ed.hasFocus()) {
                    if (inputtext.length() > 0) {
                        delete_image.setVisibility(View.VISIBLE);
                        pswdelete.setVisibility(View.GONE);
                        oldpswdelete.setVisibility(View.GONE);
                        psw_ed.clearFocus();
                        oldpsw_ed.clearFocus();
                    }
                }
            }
        });
        psw_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    pswdelete.setVisibility(View.VISIBLE);
                    delete_image.setVisibility(View.GONE);
                    oldpswdelete.setVisibility(View.GONE);
                    account_ed.clearFocus();
                    oldpsw_ed.clearFocus();
                }
            }
        });

        psw_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space by splitting on " " and joining the pieces. Example: typing
                // a space into "abcd" at start 2 gives "ab cd", which becomes "abcd". The cursor
                // goes back to min(2, 4) = 2, between b and c. setText fires this watcher again,
                // but the new text has no space, so the branch does not repeat.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    psw_ed.setText(sb.toString());
                    // Clamping to the new length keeps setSelection in range when the removed
                    // spaces have made the text shorter than start.
                    int distance = psw_ed.getText() == null ? 0 : psw_ed.getText().length();
                    if (start >= 0) {
                        psw_ed.setSelection(Math.min(start, distance));
                    } else {
                        psw_ed.setSelection(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputtext = editable.toString();
                if (psw_ed.hasFocus()) {
                    if (inputtext.length() > 0) {
                        pswdelete.setVisibility(View.VISIBLE);
                        delete_image.setVisibility(View.GONE);
                        oldpswdelete.setVisibility(View.GONE);
                        account_ed.clearFocus();
                        oldpsw_ed.clearFocus();
                    }
                }
            }
        });
        oldpsw_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    delete_image.setVisibility(View.GONE);
                    oldpswdelete.setVisibility(View.VISIBLE);
                    pswdelete.setVisibility(View.GONE);
                    account_ed.clearFocus();
                    psw_ed.clearFocus();
                }
            }
        });

        oldpsw_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips spaces from the old password in the same way as the new-password field
                // does, including the cursor clamping.
                if (s.toString().contains(" ")) {

                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    oldpsw_ed.setText(sb.toString());
                    int index = oldpsw_ed.getText() == null ? 0 : oldpsw_ed.getText().length();
                    if (start >= 0) {
                        oldpsw_ed.setSelection(Math.min(start, index));
                    } else {
                        oldpsw_ed.setSelection(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputtext = editable.toString();
                if (oldpsw_ed.hasFocus()) {
                    if (inputtext.length() > 0) {
                        delete_image.setVisibility(View.GONE);
                        oldpswdelete.setVisibility(View.VISIBLE);
                        pswdelete.setVisibility(View.GONE);
                        account_ed.clearFocus();
                        psw_ed.clearFocus();
                    }
                }
            }
        });

        // Clears the account text and focuses the field. The icon is hidden after requestFocus
        // because the focus listener, if it fires, would make it visible again.
        delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                account_ed.setText("");
                account_ed.requestFocus();
                delete_image.setVisibility(View.GONE);
            }
        });

        pswdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                psw_ed.setText("");
                psw_ed.requestFocus();
                pswdelete.setVisibility(View.GONE);
            }
        });

        // Works like the other clear icons. The icon is hidden last, so hiding it is not undone by
        // the focus listener.
        oldpswdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldpsw_ed.setText("");
                oldpsw_ed.requestFocus();
                oldpswdelete.setVisibility(View.GONE);
            }
        });

        lookpswimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between plain text (HideReturnsTransformationMethod) and masked text
                // (PasswordTransformationMethod). It also swaps the eye icon and puts the cursor
                // at the end of the text.
                if (flag) {
                    flag = false;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_account_list_eye"));
                    psw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    psw_ed.setSelection(psw_ed.getText().toString().length());
                } else {
                    flag = true;
                    lookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_show"));
                    psw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    psw_ed.setSelection(psw_ed.getText().toString().length());
                }
            }
        });

        oldlookpswimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oldflag) {
                    oldflag = false;
                    oldlookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_account_list_eye"));
                    oldpsw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldpsw_ed.setSelection(oldpsw_ed.getText().toString().length());
                } else {
                    oldflag = true;
                    oldlookpswimage.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_show"));
                    oldpsw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldpsw_ed.setSelection(oldpsw_ed.getText().toString().length());
                }
            }
        });

        //联系客服
        callservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactServiceDialog contactServiceDialog = new ContactServiceDialog(mContext);
                contactServiceDialog.show();
            }
        });

        submitfindpswbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The values are read only at click time. The password watchers only strip spaces.
                account = account_ed.getText().toString();
                oldpwd = oldpsw_ed.getText().toString();
                newpwd = psw_ed.getText().toString();

                // All three fields are required; if any one is empty, a toast is shown and nothing
                // is sent.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwd)) {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_info_null_remind"));
                } else {
                    // Both passwords must be 6 to 20 characters long, inclusive; the account
                    // length is not checked. Example: an old password of "12345" (5 characters)
                    // shows the length toast, while "123456" passes. Old and new passwords are
                    // never compared with each other.
                    if (oldpwd.length() >= 6 && oldpwd.length() <= 20 && newpwd.length() >= 6 && newpwd.length() <= 20) {

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("name", account);
                        params.put("old_password", oldpwd);
                        params.put("password", newpwd);
                        // The screen has a single new-password field, so that value is sent as
                        // both password and password_confirm.
                        params.put("password_confirm", newpwd);

                        // The outcome is delivered to resetPwdListener; nothing more happens in
                        // this handler.
                        AsynchronousOperationUtil.changePswByName(params, resetPwdListener);



                    } else {
                        ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_password_length_remind"));
                    }

                }

            }
        });

    }

    /**
     * Only logs whether the keyboard is active and its height; the layout is not changed.
     */
    public void addLayoutListener() {
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);

            }
        });

    }

    @Override
    public void gettouchlistenersuccess(Boolean flag) {
        psw_ed.clearFocus();
        account_ed.clearFocus();
        oldpsw_ed.clearFocus();
        pswdelete.setVisibility(View.GONE);
        oldpswdelete.setVisibility(View.GONE);
        delete_image.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife " + "ForgetActivity" + " onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated by name with no parent and attached later by setContentView.
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_modify_pwd"), null);
        // On API level 26 no orientation is requested. Otherwise, any screen_orientation value
        // other than the two listed leaves the default orientation.
        if (Build.VERSION.SDK_INT != 26) {
            // 1002: landscape, 1001: portrait
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(view);
        // Must come after setContentView so that initview's view lookups succeed.
        initview();
    }

    /**
     * Receives the result of changePswByName. It relies on account having been set by the submit
     * click.
     */
    private ResetPwdListener resetPwdListener = new ResetPwdListener() {

        @Override
        public void getresetpswsucceess(ResetPwdInfo resetPwdInfo) {

            int code = resetPwdInfo.getCode();
            String msg = resetPwdInfo.getMessage();
            Log.e(TAG, "getresetpswsucceess: msg   >>   " + msg);

            // Code 0 means success. The password value in the response data becomes the login
            // password for the stored account, and the login runs through Alllogin with a listener
            // from LoginUtils. Any other code shows the server's message as a toast.
            if (code == 0) {

                String token = resetPwdInfo.getData().getPassword();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("name", account);
                params.put("password", token);
                // Each channel id uses the LeLanConfig value unless it is 0, in which case it is
                // read from JSON through Util. Example: ad_channel_id 0 uses Util's value, while
                // 12 is sent as "12". Appending "" turns the number into a string.
                params.put("ad_channel_id", ((LeLanConfig.ad_channel_id == 0)
                        ? Util.getADChannelIDFromJSON(ModifyPasswordActivity.this) : Integer.valueOf(LeLanConfig.ad_channel_id)) + "");
                params.put("channel_id", ((LeLanConfig.channel_id == 0)
                        ? Util.getChannelIdFromJSON(ModifyPasswordActivity.this) : Integer.valueOf(LeLanConfig.channel_id)) + "");
                AsynchronousOperationUtil.Alllogin(mContext, params, 0,
                        LoginUtils.getInstance().loginToListen(ModifyPasswordActivity.this, null, false, false));
            } else {
                ToastUtil.showInfo(mContext, msg);
            }


        }

        @Override
        public void getreserpswerror() {

        }
    };


}
