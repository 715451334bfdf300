/*
 * Keeps the latest AppUpdateBean as shared singleton state and decides from it which update UI, if
 * any, to show. handleVariousUpdates first checks the stored bean and then the bean passed in, and
 * dispatches on update_type. Strong updates always open their screen, and weak updates open theirs
 * unless a cached close record suppresses them. Pre-updates go to AppPreUpdateManager unless the
 * cached pre-update record says closed. setAppUpdateBean must run before handleVariousUpdates,
 * because its first checks read the stored bean. The getters and meet* checks read that same field
 * and fall back to defaults when it is missing.
 */
package com.taldalia.game.utils.strongUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.ui.activity.update.StrongUpdateActivity;
import com.taldalia.game.ui.activity.update.WeakUpdateActivity;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;
import com.taldalia.game.utils.strongUpdate.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AppUpdateCallManager {
    private static volatile AppUpdateCallManager instance;
    /**
     * Null until setAppUpdateBean runs; while null, every getter returns null or 0 and
     * isNeedUpdate is false.
     */
    private AppUpdateBean appUpdateBean;
    public static AppUpdateCallManager getInstance(){
        if(instance == null){
            synchronized (AppUpdateCallManager.class){
                if(instance == null){
                    instance = new AppUpdateCallManager();
                }
            }
        }
        return  instance;
    }
    private AppUpdateCallManager(){

    }

    /**
     * Each getter returns null, or 0 for the type, when no bean or data is set, instead of
     * throwing.
     */
    public  String getDownloadUrl() {
        try {
            if (appUpdateBean == null || appUpdateBean.getData() == null) {
                return null;
            }
            return appUpdateBean.getData().getApk_url();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public  String getTargetVersionName() {
        try {
            if (appUpdateBean == null || appUpdateBean.getData() == null) {
                return null;
            }
            return appUpdateBean.getData().getTarget_version_name();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public  String getUpdateContent() {
        try {
            if (appUpdateBean == null || appUpdateBean.getData() == null) {
                return null;
            }
            return appUpdateBean.getData().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public  int getUpdateType() {
        try {
            if (appUpdateBean == null || appUpdateBean.getData() == null) {
                return 0;
            }
            return appUpdateBean.getData().getUpdate_type();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Yields yyyyMMdd in the device's default zone, compared as text against close_date for
     * notice_type 3. The fallback returns epoch milliseconds as text.
     */
    private static String getTodayYmd() {
        try {
            // 使用设备本地时间，格式yyyyMMdd
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        } catch (Exception e) {
            // 兜底避免异常导致崩溃，使用时间戳的字符串（极端情况下也不应触发）
            return String.valueOf(System.currentTimeMillis());
        }
    }


    private void handlePreUpdate(AppUpdateBean appUpdateBean) {
        try {
            // 检查预更新事件是否已关闭：
            String cacheJson = (String) SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), AppUpdateConfigs.preTag, "");
            // The pre_config record blocks the pre-update only when its config_id equals the
            // current one and is_close is true. An empty cache, another config_id or is_close
            // false all continue. Malformed JSON throws, is logged, and skips the pre-update.
            if (!TextUtils.isEmpty(cacheJson)) {
                // 如果缓存存在，检查 config_id 是否一致。
                JSONObject cacheObj = new JSONObject(cacheJson);
                // optInt gives 0 for a missing key, so a record without config_id matches only a
                // current config_id of 0.
                int cachedConfigId = cacheObj.optInt("config_id");
                boolean isClose = cacheObj.optBoolean("is_close");

                int currentConfigId = appUpdateBean.getData().getConfig_id();
                //config_id一致当前is_close为true,则表示已关闭，那么返回。否则往下执行。
                if (cachedConfigId == currentConfigId && isClose) {
                    LeLanLog.i("预更新用户已关闭，本次跳过");
                    return; // 已关闭，跳过预更新弹窗

                }
            }
            // This path does not go through startUpdateActivity, so UpdateCheckTask is not
            // notified here.
            AppPreUpdateManager.getInstance().checkPreUpdate(appUpdateBean.getData().getTarget_version_name(),appUpdateBean.getData().getContent(),appUpdateBean.getData().getApk_url());
        } catch (Exception e) {
            LeLanLog.e("处理预更新异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void handleStrongUpdate(AppUpdateBean appUpdateBean) {
        // No cache is consulted, so a strong update opens every time it is dispatched.
        startUpdateActivity(StrongUpdateActivity.class,appUpdateBean);
    }

    private void handleWeakUpdate(AppUpdateBean appUpdateBean) {
        try {
            Activity context = LeLanSDK.getInstance().getContext();
            // 读取全局状态
            int config_id = appUpdateBean.getData().getConfig_id();
            int noticeType = appUpdateBean.getData().getNotice_type();
            String weakCloseJson = (String) SharedPreferencesUtils.getParam(context, AppUpdateConfigs.weakCloseTag, "");
            // The weak_close_event record is checked first. A matching config_id skips the dialog.
            // A different one is reset to an empty string, so a record from an older configuration
            // cannot block a new one.
            if (!TextUtils.isEmpty(weakCloseJson)) {
                JSONObject closeObj = new JSONObject(weakCloseJson);
                int closeConfigId = closeObj.optInt("config_id");
                if (closeConfigId == config_id) {
                    LeLanLog.i("弱更新关闭(X)事件缓存命中，config_id=" + closeConfigId + "，跳过弱更弹窗");
                    return;
                } else {
                    // config_id 不一致，清除旧缓存，继续下面判定流程
                    SharedPreferencesUtils.setParam(context, AppUpdateConfigs.weakCloseTag, "");
                }
            }

            // notice_type 判定
            if (noticeType == 2) {
                // 每次都需要弹出
                LeLanLog.i("弱更新 notice_type=2，每次都需要弹出");
            } else {
                // 读取 weak_config 缓存
                String weakCfgJson = (String) SharedPreferencesUtils.getParam(context, AppUpdateConfigs.weakTag, "");
                // For notice types other than 2, weak_config applies only when its config_id
                // equals the current one. An empty record or another config_id lets the dialog
                // open.
                if (!TextUtils.isEmpty(weakCfgJson)) {
                    JSONObject weakCfgObj = new JSONObject(weakCfgJson);
                    int cfgConfigId = weakCfgObj.optInt("config_id");
                    if (cfgConfigId == config_id) {
                        // Type 1 stays hidden once is_close is true for this config_id. Type 3
                        // stays hidden only when close_date equals today, so a close_date from a
                        // previous day lets it open again.
                        if (noticeType == 1) {
                            boolean isClose = weakCfgObj.optBoolean("is_close");
                            if (isClose) {
                                LeLanLog.i("弱更新 notice_type=1 且已关闭缓存命中，跳过弱更弹窗");
                                return;
                            }
                        } else if (noticeType == 3) {
                            String closeDate = weakCfgObj.optString("close_date", "");
                            String today = getTodayYmd();
                            if (!TextUtils.isEmpty(closeDate) && today.equals(closeDate)) {
                                LeLanLog.i("弱更新 notice_type=3 当天已关闭缓存命中，今日不再弹窗");
                                return;
                            }
                        } else {
                            // Any other type, e.g. 0 or 4, falls through and is shown like type 2.
                            LeLanLog.w("弱更新 notice_type 未识别: " + noticeType + "，按每次弹出处理");
                        }
                    }
                }
            }

            // 走到这里说明需要展示弱更新弹窗
            startUpdateActivity(WeakUpdateActivity.class,appUpdateBean);
        } catch (Exception e) {
            LeLanLog.e("处理弱更新异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 统一启动更新 Activity 并传递必要参数
     */
    private void startUpdateActivity(Class<?> targetActivity,AppUpdateBean appUpdateBean) {
        try {
            // For a weak update, handleWeakUpdate receives this context as an Activity. The extras
            // carry the bean's version name, content, URL and type under these keys.
            Context context = LeLanSDK.getInstance().getContext();
            Intent intent = new Intent(context, targetActivity);
            intent.putExtra("app_version", appUpdateBean.getData().getTarget_version_name());
            intent.putExtra("update_content", appUpdateBean.getData().getContent());
            intent.putExtra("download_url", appUpdateBean.getData().getApk_url());
            intent.putExtra("update_type", appUpdateBean.getData().getUpdate_type());
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Reached only if startActivity did not throw, so a failed launch skips the
            // notification.
            UpdateCheckTask.notifyUpdateUIShow();
        } catch (Exception e) {
            LeLanLog.e("拉起更新Activity异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 处理各种类型的更新
     * 1- 强更
     * 2- 弱更
     * 3- 预更
     */
    public void handleVariousUpdates(AppUpdateBean appUpdateBean) {
        try {
            // 1. 判断是否有更新需求
            if (!isNeedUpdate()) {
                LeLanLog.i("handleVariousUpdates: 不需要更新");
                return;
            }
            //2.判空
            if (!isApkUrlCorrect()){
                LeLanLog.i("handleVariousUpdates: apk url 异常或为空");
                return;
            }
            // The argument then needs data, non-empty content and a non-empty target version name.
            // Each failed check logs and returns without showing anything.
            if (appUpdateBean == null || appUpdateBean.getData() == null) {
                LeLanLog.i("handleVariousUpdates: 更新数据为空");
                return;
            }

            if (TextUtils.isEmpty(appUpdateBean.getData().getContent())) {
                LeLanLog.i("handleVariousUpdates: 更新内容为空");
                return;
            }
            if (TextUtils.isEmpty(appUpdateBean.getData().getTarget_version_name())) {
                LeLanLog.i("handleVariousUpdates: 目标版本号不符合要求");
                return;
            }

            int updateType = appUpdateBean.getData().getUpdate_type();
            LeLanLog.i("handleVariousUpdates: 当前更新类型为: " + updateType);
            // Values 1, 2 and 3 select the strong, weak and pre-update handling; any other value
            // is logged and ignored.
            switch (updateType) {
                case 1:
                    handleStrongUpdate(appUpdateBean);
                    break;
                case 2:
                    handleWeakUpdate(appUpdateBean);
                    break;
                case 3:
                    handlePreUpdate(appUpdateBean);
                    break;
                default:
                    LeLanLog.i("handleVariousUpdates: 未知的更新类型，不处理");
                    break;
            }
        } catch (Exception e) {
            LeLanLog.e("handleVariousUpdates 发生异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public  boolean isApkUrlCorrect() {
        try {
            // A missing bean, data or URL throws or yields an empty string, and both cases end in
            // false.
            return !TextUtils.isEmpty(appUpdateBean.getData().getApk_url());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    public  boolean isNeedUpdate() {
        // True only for update_status exactly 1; a missing bean or data is caught and gives false.
        try {return appUpdateBean.getData().getUpdate_status() == 1;} catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    public  boolean meetTemperature() {
        try {
            // An empty limit, or a limit of 0, passes without reading the device.
            if(TextUtils.isEmpty(appUpdateBean.getData().getConfig().getTemperature())){
                //后台校验温度为空则不需要管此值让其通过升级
                return true;
            }
            double targetTemp = Double.parseDouble(appUpdateBean.getData().getConfig().getTemperature());
            LeLanLog.i("meetTemperature："+targetTemp);
            if(targetTemp == 0d) return true;


            // Passes only when the battery temperature is strictly below the limit: with a limit
            // of 40, a reading of 38.5 passes and 40.0 fails. Missing config or unparsable text
            // ends in false.
            double currentTemp = Double.parseDouble(DeviceUtils.getBatteryTemp(LeLanSDK.getInstance().getContext()));
            // 判断设备温度是否大于等于接口控制的温度值
            return  !( currentTemp >= targetTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public  boolean meetMemoryRate() {
        try {
            // An empty limit, or a limit of 0, passes without reading the device.
            if(TextUtils.isEmpty(appUpdateBean.getData().getConfig().getMemory())){
                //后台校验内存为空则不需要管此值让其通过升级
                return true;
            }
            double memory = Double.parseDouble(appUpdateBean.getData().getConfig().getMemory());
            LeLanLog.i("meetMemoryRate："+memory);
            if(memory == 0d) return true;

            // Same strict rule, applied to DeviceUtils.getStorageUsage: with a limit of 90, 85
            // passes and 92 fails. Missing config or unparsable text ends in false.
            double currentMemory = Double.parseDouble(DeviceUtils.getStorageUsage(LeLanSDK.getInstance().getContext()));
            // 判断当前内存使用率是否大于等于接口控制的内存值
            return  !(currentMemory >= memory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public  boolean meetNetworkType() {
        try {
            // Wi-Fi is required only when is_wifi is 1; any other value passes.
            if( appUpdateBean.getData().getConfig().getIs_wifi() == 1){
                return DeviceUtils.isWifiConnected(LeLanSDK.getInstance().getContext());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other two checks, an exception here yields true, so a missing bean or config
        // does not block.
        return true;
    }

    public AppUpdateBean getAppUpdateBean() {
        return appUpdateBean;
    }

    public void setAppUpdateBean(AppUpdateBean appUpdateBean) {
        // Replaces the bean read by every getter and check. Passing null makes isNeedUpdate false,
        // so handleVariousUpdates then shows nothing.
        this.appUpdateBean = appUpdateBean;
    }


}
