/*
 * Lets the player enter an activation code and checks it with the server before login carries on.
 * Tapping confirm disables the button and sends the trimmed code, the current login token and a
 * device string through AsynchronousOperationUtil.checkActiveCodeStatus. The callback re-enables
 * the button and branches on the returned check status: it either shows the notice and lets the
 * player retry, or blocks play with a modal notice, or resumes login and closes. The back key is
 * ignored, so the goback area and these results are the only ways off the screen.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.CheckActiveCodeStatusListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.MessageDialog;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Watermark;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;

import me.shushu.autosize.AutoSizeCompat;

/**
 * 游戏通行证
 */
public class ActiveCodeActivity extends BaseActivity {
    private static final String TAG="ActiveCodeActivity";
    private LinearLayout mGoback;
    private TextView mTvTitle;
    private TextView mTvCode;
    private TextView mConfirm;
    /**
     * Self-reference used as the Context inside the anonymous listeners, where this would mean the
     * listener object.
     */
    ActiveCodeActivity mContext = this;


    /**
     * token检测游戏通行证状态
     *
     * @param activeCode
     */
    private void checkActiveCode(String activeCode) {
        HashMap<String, String> map = new HashMap<>();
        // The request is sent only when a current login result with data exists; otherwise the
        // else branch re-enables confirm, warns and closes this screen without a request.
        if (AsynchronousOperationUtil.getCurrentData() != null
                && AsynchronousOperationUtil.getCurrentData().getData() != null) {
            map.put("token", AsynchronousOperationUtil.getCurrentData().getData().getToken());
            map.put("activation_code",activeCode);
            map.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            AsynchronousOperationUtil.checkActiveCodeStatus(map, new CheckActiveCodeStatusListener() {
                @Override
                public void checkActiveCodeStatusCallBack(ActiveCodeStatusBean activeCodeStatusBean) {
                    // Every path in this callback re-enables the confirm button that the click
                    // handler disabled. An exception here, such as a missing data object or a null
                    // status reaching the switch, is caught below and reported with a generic
                    // toast.
                    try {
                        mConfirm.setClickable(true);
                        int code = activeCodeStatusBean.getCode();
                        String errorMsg = activeCodeStatusBean.getMessage();
                        ActiveCodeStatusBean.DataBean data = activeCodeStatusBean.getData();
                        LeLanLog.d("checkActiveCodeStatusCallBack, code=" + code + " errorMsg=" + errorMsg);
                        // Code 0 means the query itself succeeded; the result is then given by the
                        // check status string, and the server's notice text is what the player
                        // sees.
                        if (0 == code) {
                            String status = data.getCheckStatus();
                            String notice = data.getNotice();
                            LeLanLog.d("checkActiveCodeStatusCallBack, status=" + status + " notice=" + notice);
                            switch (status) {
                                // A wrong code only shows the notice and leaves the screen open,
                                // so the player can correct the input and tap confirm again.
                                case "code_error":
                                    ToastUtil.showInfo(mContext,notice);
                                    break;
                                // These statuses stop the flow. Other activities are closed and a
                                // notice dialog is built on the SDK context activity rather than
                                // on this one.
                                case "test_not_start":
                                case "test_is_end":
                                case "account_id_mismatch":
                                case "dev_str_mismatch":
                                case "phone_disabled":
                                case "activation_disabled":
                                case "close_register":
                                case "not_allow_activation":
                                    String qqGroupTag = data.getActivation_test_guide_qq_group();
                                    // Passes the class of the SDK context activity, which is also
                                    // the activity the dialog below is built on.
                                    ActivityUtil.getInstance().finishAllActivityExcept(LeLanSDK.getInstance().getContext().getClass());
                                    Activity mActivity = LeLanSDK.getInstance().getContext();
                                    Dialog dialog = new MessageDialog.Builder(mActivity)
                                            .setTitle("温馨提示")
                                            .setMessage(notice)
                                            .setPositiveButton("好的", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The QQ group is opened only when a group key was
                                                    // returned and the status is one of five listed
                                                    // here. For example, test_is_end with a key opens
                                                    // the group, while dev_str_mismatch only exits. The
                                                    // process exit below runs in every case.
                                                    if (!TextUtils.isEmpty(qqGroupTag)) {
                                                        if (status.equals("test_not_start") || status.equals("test_is_end") || status.equals("activation_disabled") || status.equals("close_register") || status.equals("not_allow_activation")) {
                                                            joinQQGroup(qqGroupTag);
                                                        }
                                                    }
                                                    // Ends the whole process, even right after the QQ
                                                    // intent has been sent.
                                                    System.exit(0);
                                                }
                                            }).setNegativeButton(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    try {
                                                        // Opens the login screen without finishing the SDK
                                                        // context activity; a failure is only printed.
                                                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                                                    }catch(Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            })
                                            .create();
                                    // The dialog is shown only while its host activity exists and
                                    // is not finishing, so it is never attached to a window that
                                    // is going away.
                                    if (mActivity != null && !mActivity.isFinishing()) {
                                        if (dialog != null) {
                                            // 此处适配弹窗尺寸
                                            AutoSizeCompat.autoConvertDensityOfGlobal(mActivity.getResources());
                                            dialog.show();
                                        }
                                    }
                                    break;
                                case "test_ok":
                                    // The server's extension data lets login continue. The test
                                    // number is drawn as a watermark only when the flag equals 1,
                                    // and then this screen closes.
                                    AsynchronousOperationUtil.continueLoginResult(data.getExtension());;
                                    if (data.getActivation_test_show_watermark()==1){
                                        Watermark.getInstance().showSdkWaterMark(LeLanSDK.getInstance().getContext(),data.getActivation_test_no());
                                    }
                                    finish();
                                    break;
                                // Any status not listed above is handled like code_error: the
                                // notice is shown and the screen stays open.
                                default:
                                    ToastUtil.showInfo(mContext,notice);
                                    break;
                            }
                        }else {
                            // A non-zero code means the query failed; the toast includes the
                            // numeric code so it can be reported.
                            LeLanLog.d("checkActiveCodeStatusCallBack \\w error code:" + code + " errorMsg:" + errorMsg);
                            Toast.makeText(mContext,"激活码查询错误，状态码: " + code,Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        mConfirm.setClickable(true);
                        Toast.makeText(mContext,"激活码查询错误，请重新尝试",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            // Without login data there is nothing to check against, so the screen is closed after
            // the warning.
            mConfirm.setClickable(true);
            Toast.makeText(mContext,"登录数据异常，请重试",Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Inflates the activation layout, whose name first passes through transGoldLayoutName, and
     * sets it as the content in place of what onCreate set. It then wires the goback and confirm
     * views.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String id = LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_activity_activecode");
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, id), null);
        setContentView(view);
        mTvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
        mTvTitle.setText("游戏通行证");
        mGoback = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
        // Goback explicitly starts MainLoginActivity and finishes this screen, because the system
        // back key is swallowed by onBackPressed.
        mGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainLoginActivity.class);
                mContext.startActivity(intent);
                finish();
            }
        });
        mTvCode = (TextView) findViewById(ResourceUtil.getId(mContext, "activecode_ed"));
        mConfirm = (TextView) findViewById(ResourceUtil.getId(mContext, "activecode_confirm"));
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before validation, so repeated taps cannot send duplicate
                // requests. It is re-enabled right here on empty input, or in each branch of
                // checkActiveCode.
                mConfirm.setClickable(false);
                String activeCode = mTvCode.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if (!TextUtils.isEmpty(activeCode)) {
                    checkActiveCode(activeCode);
                }else {
                    ToastUtil.showInfo(mContext,"请输入激活码");
                    mConfirm.setClickable(true);
                }
            }
        });
    }

    /****************
     *
     * 发起添加群流程，呼起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     ******************/
    public void joinQQGroup(String key) {
        // Appends the key to a fixed URI and adds FLAG_ACTIVITY_NEW_TASK. startActivity throws
        // when no installed app handles the URI, which the catch turns into a toast.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtil.showInfo(this,"未安装手Q或安装的版本不支持");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife ActiveCodeActivity onCreate");
        //  设置软键盘弹出特性
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_account_login"), null);
        //判断androidO屏幕旋转的兼容性问题
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1001) {
                android.util.Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (LeLanConfig.screen_orientation == 1002) {
                android.util.Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // This layout is only temporary, because initView immediately replaces the content with
        // the activation layout.
        setContentView(view);
        initView();
    }

    /**
     * Empty override, so the back key does nothing.
     */
    @Override
    public void onBackPressed() {
    }
}
