/*
 * Shows an update prompt whose version, notes and download URL arrive as intent extras, while the
 * title comes from the update bean held by AppUpdateCallManager. onCreate inflates the layout,
 * then reads extras, binds views, fills text and attaches listeners. The close button stores a
 * close timestamp under one preference key. The remind-later button stores a notice_type-dependent
 * record under another key and reports the action to the server. The update button passes the same
 * extras to ScheduleUpdataActivity with update_type 2, and every destruction of the screen tells
 * UpdateCheckTask the update UI is closed.
 */
package com.taldalia.game.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.debug.ErrorLogHelper;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateConfigs;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;

import org.json.JSONObject;

public class WeakUpdateActivity extends BaseActivity {

    /**
     * Set when the object is constructed, before onCreate, so every lifecycle method can use it.
     * It is the activity itself, used as the context for resource lookups, preferences and
     * intents.
     */
    private Context mContext = this;

    private RelativeLayout cardLayout;
    private TextView updateAppVersion;
    private TextView updateTitle;
    private TextView updateContent;
    private TextView nextTimeBtn;
    private TextView rightNowUpdateBtn;
    private ImageView btnClose;

    /**
     * Filled from intent extras in initIntent, so each stays null if the intent or that extra is
     * missing. initData and the update button check them with TextUtils.isEmpty before relying on
     * them.
     */
    private String appVersion;
    private String updateContentText;
    private String downloadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is found by name at run time through ResourceUtil rather than by a generated
        // id.
        View view = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_weak_update"), null);
        // An orientation is requested only when the device is not on API 26. A screen_orientation
        // of 1002 asks for sensor landscape, 1001 asks for portrait, and any other value leaves
        // the default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if(LeLanConfig.screen_orientation == 1002){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(LeLanConfig.screen_orientation == 1001){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // Order matters: initData reads fields set by initIntent and writes to views found by
        // initView, and initListener attaches to those same views. Swapping the calls would leave
        // fields null or throw a NullPointerException.
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            appVersion = intent.getStringExtra("app_version");
            updateContentText = intent.getStringExtra("update_content");
            downloadUrl = intent.getStringExtra("download_url");
        }
    }

    private void initView() {
        cardLayout = findViewById(ResourceUtil.getId(mContext, "card_layout"));
        updateAppVersion = findViewById(ResourceUtil.getId(mContext, "update_app_version"));
        updateTitle = findViewById(ResourceUtil.getId(mContext, "update_title"));
        updateContent = findViewById(ResourceUtil.getId(mContext, "update_content"));
        nextTimeBtn = findViewById(ResourceUtil.getId(mContext, "nextTime"));
        rightNowUpdateBtn = findViewById(ResourceUtil.getId(mContext, "right_now_update"));
        btnClose = findViewById(ResourceUtil.getId(mContext, "btn_close"));
    }

    private void initData() {
        // A version of 1.2.3 is shown as v1.2.3; an empty or missing version keeps the layout's
        // own text.
        if (!TextUtils.isEmpty(appVersion)) {
            updateAppVersion.setText("v" + appVersion);
        }
        if (!TextUtils.isEmpty(updateContentText)) {
            updateContent.setText(updateContentText);
        }
        // The server title is used only if it is non-empty and at most 12 characters, so a
        // 13-character title keeps the layout's default text. Both the bean and its data are
        // checked for null.
        if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null
                && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {
            if (!TextUtils.isEmpty(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle())
                    && AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle().length() <= 12) {
                updateTitle.setText(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle());
            }
        }
    }

    /**
     * The empty body swallows the back key, so the user can leave the prompt only through one of
     * its three buttons.
     */
    @Override
    public void onBackPressed() {

    }

    private void initListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The X button writes only the close record under weakCloseTag and sends no server
                // report.
                cacheWeakCloseEventOnly();
                finish();
            }
        });
        nextTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cacheWeakCloseStrategy already catches its own exceptions; this outer catch
                // makes sure the report and finish still run if anything escapes.
                try {
                    cacheWeakCloseStrategy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish is called as soon as reportUpdateLog returns, and the listener only logs
                // the outcome.
                reportRemindLater();
                finish();
            }
        });
        rightNowUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //升级启动页并且开启升级
                if (!TextUtils.isEmpty(downloadUrl)) {
                    Intent intent = new Intent(mContext, ScheduleUpdataActivity.class);
                    intent.putExtra("app_version", appVersion);
                    intent.putExtra("update_content", updateContentText);
                    intent.putExtra("download_url", downloadUrl);
                    // The three extras read in initIntent are forwarded unchanged, and update_type
                    // 2 is added.
                    intent.putExtra("update_type", 2);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // onDestroy runs on every exit path, including finish from any button, so each prompt
        // instance sends the close notification once.
        super.onDestroy();
        //告诉取消升级，更新状态为【可以检查】
        UpdateCheckTask.notifyUpdateUIClose();
    }

    /** 仅在点击 X 时调用 */
    private void cacheWeakCloseEventOnly() {
        try {
            // Without the bean or its data there is no config_id to record, so nothing is written.
            if (AppUpdateCallManager.getInstance().getAppUpdateBean() == null
                    || AppUpdateCallManager.getInstance().getAppUpdateBean().getData() == null) {
                return;
            }
            int configId = AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getConfig_id();
            JSONObject weakTimes = new JSONObject();
            weakTimes.put("config_id", configId);
            // The record holds config_id, the close time in epoch milliseconds and is_close true,
            // and is stored as a JSON string under weakCloseTag.
            weakTimes.put("close_ts", System.currentTimeMillis());
            weakTimes.put("is_close", true);
            SharedPreferencesUtils.setParam(mContext, AppUpdateConfigs.weakCloseTag, weakTimes.toString());
            LeLanLog.i("弱更新关闭(X)事件已缓存: " + weakTimes);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("cacheWeakCloseEventOnly error: "));
        }
    }

    /**
     * 按 notice_type 缓存弱更新关闭策略：
     *
     * <ul>
     *   <li>notice_type=1：写入已关闭标记</li>
     *   <li>notice_type=3：写入当天日期</li>
     *   <li>notice_type=2 或其他值：不写入关闭缓存</li>
     * </ul>
     */
    private void cacheWeakCloseStrategy() {
        try {
            if (AppUpdateCallManager.getInstance().getAppUpdateBean() == null
                    || AppUpdateCallManager.getInstance().getAppUpdateBean().getData() == null) {
                return;
            }

            int configId = AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getConfig_id();
            // Both values come from the same bean, so the record ties the close choice to the
            // config that produced this prompt.
            int noticeType = AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getNotice_type();

            if (noticeType == 2) {
                LeLanLog.i("弱更新 notice_type=2，关闭后仍需每次弹出，不写入关闭缓存");
                return;
            }

            // Records reaching this point always carry config_id and notice_type, plus one
            // type-specific field added below.
            JSONObject weakTimes = new JSONObject();
            weakTimes.put("config_id", configId);
            weakTimes.put("notice_type", noticeType);

            if (noticeType == 1) {
                weakTimes.put("is_close", true);
            } else if (noticeType == 3) {
                // getTodayYmd uses the default locale and time zone, so the stored day is the
                // device's local day in yyyyMMdd form.
                weakTimes.put("close_date", getTodayYmd());
            } else {
                LeLanLog.w("弱更新 notice_type 未识别: " + noticeType + "，按每次弹出处理，不写入关闭缓存");
                return;
            }

            // The key here is weakTag, not the X button's weakCloseTag, so the two kinds of close
            // record are kept under separate keys.
            SharedPreferencesUtils.setParam(mContext, AppUpdateConfigs.weakTag, weakTimes.toString());
            LeLanLog.i("弱更新关闭策略已缓存: " + weakTimes);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("cacheWeakCloseStrategy error: "));
        }
    }

    /** 当前日期格式化为 yyyyMMdd（按天关闭用） */
    private String getTodayYmd() {
        try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault());
            return sdf.format(new java.util.Date());
        } catch (Exception e) {
            // If formatting throws, the current millisecond time is returned as a string, which is
            // longer than the eight-digit yyyyMMdd form.
            return String.valueOf(System.currentTimeMillis());
        }
    }

    /** 点击稍后提醒时上报用户日志，type=3 表示用户点击稍后提醒操作 */
    private void reportRemindLater() {
        try {
            // The listener counts only a non-null bean with code 0 as success; a null bean or any
            // other code is logged as a failure, with the bean's message when there is one.
            AppUpdateApiMananger.getInstance().reportUpdateLog(
                    mContext,
                    3,
                    "用户点击稍后提醒",
                    new AppUpdateLogResultListener() {
                        @Override
                        public void uploadResult(com.taldalia.game.bean.AppLogBean appLogBean) {
                            if (appLogBean != null && appLogBean.getCode() == 0) {
                                LeLanLog.i("稍后提醒日志上报成功");
                            } else {
                                LeLanLog.e("稍后提醒日志上报失败: " + (appLogBean != null ? appLogBean.getMessage() : "未知错误"));
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Exceptions thrown while making the call are logged and swallowed, so the button's
            // finish still runs.
            ErrorLogHelper.logError(e, new StringBuilder("reportRemindLater error: "));
        }
    }


}
