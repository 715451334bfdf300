/*
 * Shows an optional ("pre") update offer, built from Intent extras and the shared update bean in
 * AppUpdateCallManager, and lets the user close it, postpone it or install an APK that has already
 * been downloaded. onCreate runs initIntent, initView, initData and initListener in that order,
 * because the later steps read the fields and views the earlier ones fill. "Update now" looks for
 * a finished cache, first through ChunkDownloadManager and then through AppPreUpdateManager, and
 * hands the file to InstallProxyActivity. On Android O and above, if installing unknown apps is
 * not yet allowed, it saves a pending record in SharedPreferences and opens the settings page, and
 * onResume uses that record to resume the install once permission is granted.
 */
package com.taldalia.game.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.debug.ErrorLogHelper;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppPreUpdateManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateConfigs;
import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;

import java.io.File;

import org.json.JSONObject;

public class PreUpdateActivity extends BaseActivity {

    /**
     * Set in the field initializer to the activity itself, so every later use of mContext is this
     * activity.
     */
    private Context mContext = this;

    private RelativeLayout cardLayout;
    private TextView updateAppVersion;
    private TextView updateTitle;
    private TextView updateContent;
    private TextView rightNowUpdateBtn;
    private TextView nextTimeBtn;
    private ImageView btnClose;

    private String appVersion;
    private String updateContentText;
    private String downloadUrl;

    /** InstallProxyActivity 正在安装 APK 标志 */
    private boolean mIsInstallingApk = false;

    /**
     * Inflates the layout by resource name and, except on API 26, forces an orientation from
     * LeLanConfig: 1002 requests sensor landscape (6), 1001 requests portrait (1), and any other
     * value leaves the orientation unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_pre_update"), null);
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(6); // SCREEN_ORIENTATION_SENSOR_LANDSCAPE 横屏
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(1);
            }
        }
        // The init steps must follow setContentView, because initView looks its views up in this
        // content.
        setContentView(contentView);
        initIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the update is mandatory (close icon hidden). Otherwise it only
        // closes the page: unlike "next time" it sends no report, and unlike the close
        // icon it stores no close record.
        if (btnClose != null && btnClose.getVisibility() == View.GONE) {
            return;
        }
        finish();
    }

    /**
     * 从Intent中获取更新信息
     */
    private void initIntent() {
        // Missing extras leave the fields null, and initData then keeps the layout's default text.
        Intent intent = getIntent();
        if (intent != null) {
            appVersion = intent.getStringExtra("app_version");
            updateContentText = intent.getStringExtra("update_content");
            downloadUrl = intent.getStringExtra("download_url");
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        cardLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "card_layout"));
        updateAppVersion = (TextView) findViewById(ResourceUtil.getId(mContext, "update_app_version"));
        updateTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "update_title"));
        updateContent = (TextView) findViewById(ResourceUtil.getId(mContext, "update_content"));
        nextTimeBtn = (TextView) findViewById(ResourceUtil.getId(mContext, "nextTime"));
        rightNowUpdateBtn = (TextView) findViewById(ResourceUtil.getId(mContext, "right_now_update"));
        btnClose = (ImageView) findViewById(ResourceUtil.getId(mContext, "btn_close"));

        // When install_type is 1 (and config is set), the offer becomes mandatory: "next time" and
        // the close icon are hidden, and onBackPressed treats the hidden close icon as its signal
        // to ignore Back.
        if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null &&
            AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {
            if (AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getConfig() != null &&
                AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getInstall_type() == 1) {
                nextTimeBtn.setVisibility(View.GONE);
                btnClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (!TextUtils.isEmpty(appVersion)) {
            updateAppVersion.setText("v" + appVersion);
        }

        if (!TextUtils.isEmpty(updateContentText)) {
            updateContent.setText(updateContentText);
        }

        // The title is shown only if it is non-empty and at most 12 characters; a 13-character
        // title is skipped and the layout's own title stays.
        if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null &&
            AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {
            if (!TextUtils.isEmpty(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle())) {
                if (AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle().length() <= 12) {
                    updateTitle.setText(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle());
                }
            }
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Close stores a JSON record {"config_id": id, "is_close": true} under
        // AppUpdateConfigs.preTag, so the dismissal is kept after the page closes. If the bean
        // chain is null, the exception is caught and the page still finishes.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int config_id = AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getConfig_id();
                    JSONObject preJsonObject = new JSONObject();
                    preJsonObject.put("config_id", config_id);
                    preJsonObject.put("is_close", true);
                    SharedPreferencesUtils.setParam(PreUpdateActivity.this.mContext, AppUpdateConfigs.preTag, preJsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // 暂不更新：上报日志后关闭页面
        nextTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportFailedAndFinish("预更新用户点击稍后提醒");
            }
        });

        // 立即更新：有完整缓存则拉起安装（未授权未知来源时先去授权），否则提示并保持页面
        rightNowUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 方式1：从下载URL中查找已缓存且下载完成的缓存记录
                try {
                    // Looks up the cache for this URL with the expected version first, then with a
                    // null version. The install runs only if the record shows progress of at least
                    // 100, has a non-empty path, and the file still exists on disk.
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        ChunkDownloadManager.CacheInfo cacheInfo =
                                ChunkDownloadManager.checkDownloadCache(
                                        mContext, downloadUrl, appVersion);
                        if (cacheInfo == null) {
                            cacheInfo = ChunkDownloadManager
                                    .checkDownloadCache(mContext, downloadUrl, null);
                        }
                        if (cacheInfo != null && cacheInfo.progress >= 100 && !TextUtils.isEmpty(cacheInfo.filePath)) {
                            File apkFile = new File(cacheInfo.filePath);
                            if (apkFile.exists()) {
                                LeLanLog.i("预更新：立即更新命中完整缓存，准备拉起安装（必要时先去授权），file="
                                        + cacheInfo.filePath);
                                String apkPath = cacheInfo.filePath;
                                String url = downloadUrl;
                                String version = appVersion;
                                // Set only on this branch. The pending install resumed in onResume
                                // relies on the SharedPreferences record, not on this field.
                                mPendingApkPath = apkPath;
                                // On O and above, without permission to install unknown apps, it
                                // saves the pending record and opens settings, then returns so
                                // that no install starts now. If canRequestPackageInstalls throws,
                                // the code treats it as allowed and goes on to start the install.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    try {
                                        if (!getPackageManager().canRequestPackageInstalls()) {
                                            mAwaitUnknownSourcesPermission = true;
                                            persistPendingInstall(apkPath, url, version);
                                            launchUnknownSourcesSetting();
                                            return;
                                        }
                                    } catch (Exception e) {
                                        // 调用异常时按已授权处理
                                    }
                                }
                                startPreUpdateInstallProxy(apkPath, url, version);
                                return;
                            } else {
                                LeLanLog.w("预更新：缓存记录存在但 APK 文件不存在: " + cacheInfo.filePath);
                            }
                        } else {
                            LeLanLog.w("预更新：未找到可安装的完整缓存，cacheInfo="
                                    + (cacheInfo != null ? cacheInfo.toString() : "null"));
                        }
                    } else {
                        LeLanLog.w("预更新：downloadUrl 为空，无法从缓存触发安装");
                    }
                } catch (Exception e) {
                    // A failure in the first lookup is logged, and the click then tries the second
                    // one instead of giving up.
                    ErrorLogHelper.logError(e, new StringBuilder("预更新：立即更新触发安装异常: "));
                }

                // 方式2：兜底——使用预更新管理器中已下载完成的 APK
                try {
                    // Fallback source: the completed APK held by AppPreUpdateManager, passed
                    // through the same permission check and install proxy as the first lookup.
                    if (AppPreUpdateManager.getInstance().hasCompletedCache()) {
                        File completedFile = AppPreUpdateManager.getInstance().getCompletedApkFile();
                        if (completedFile != null && completedFile.exists()) {
                            LeLanLog.i("预更新：兜底逻辑，直接调用系统安装弹窗");
                            String apkPath = completedFile.getAbsolutePath();
                            String url = downloadUrl;
                            String version = appVersion;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    if (!getPackageManager().canRequestPackageInstalls()) {
                                        mAwaitUnknownSourcesPermission = true;
                                        persistPendingInstall(apkPath, url, version);
                                        launchUnknownSourcesSetting();
                                        return;
                                    }
                                } catch (Exception e) {
                                    // 调用异常时按已授权处理
                                }
                            }
                            startPreUpdateInstallProxy(apkPath, url, version);
                            return;
                        }
                    }
                } catch (Exception e) {
                    ErrorLogHelper.logError(e, new StringBuilder("预更新：兜底逻辑异常: "));
                }

                // 无完整缓存：保持在页面，等待用户尝试更新
                LeLanLog.w("预更新：未能触发安装（无完整缓存或安装启动失败），保持页面不退出");
                try {
                    // Reached only when neither source gives an installable file. The page stays
                    // open so the user can try again after the download finishes.
                    Toast.makeText(mContext, "暂无可安装的更新包，请先完成预更新下载", Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        });
    }

    // ==================== 立即更新未知来源授权待办（PreUpdate pending install） ====================

    /** 预更新安装待办的 SP 名与键 */
    private static final String PREFS_PREUPDATE_INSTALL = "sy_preupdate_install";
    /**
     * Keys of the single pending-install record in the "sy_preupdate_install" preferences. Each
     * new persist overwrites the earlier one.
     */
    private static final String KEY_PENDING = "pending";
    private static final String KEY_APK_PATH = "apk_path";
    private static final String KEY_DOWNLOAD_URL = "download_url";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_TS = "ts";
    /**
     * 10 × 60 × 1000 = 600000 ms. A record older than this is thrown away when read.
     */
    private static final long PENDING_TTL_MS = 10 * 60 * 1000L; // 10分钟内有效

    /** 等待“安装未知来源”授权返回后继续安装的 APK 路径 */
    private String mPendingApkPath = null;
    /** 是否已跳转未知来源授权页 */
    private boolean mAwaitUnknownSourcesPermission = false;

    /**
     * Immutable holder for the three values read back from a pending-install record.
     */
    public static final class Pending {
        final String apkPath;
        final String downloadUrl;
        final String appVersion;

        public Pending(String apkPath, String downloadUrl, String appVersion) {
            this.apkPath = apkPath;
            this.downloadUrl = downloadUrl;
            this.appVersion = appVersion;
        }
    }

    /** 跳转“安装未知应用”授权页，授权后由 onResume 检测 pending 继续安装 */
    private void launchUnknownSourcesSetting() {
        // Opens the per-app "install unknown apps" screen for this package. If that intent cannot
        // be started, it falls back to the general security settings, and a failure there is
        // ignored.
        try {
            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            startActivity(intent);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("预更新：拉起未知来源安装设置页失败: "));
            try {
                Intent intent2 = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                startActivity(intent2);
            } catch (Exception ignored) {
            }
        }
    }

    /** 持久化预更新安装信息，等待授权返回后继续安装 */
    private void persistPendingInstall(String apkPath, String downloadUrl, String appVersion) {
        // An empty path stores nothing, so readPendingInstall later finds no record. apply()
        // writes asynchronously.
        try {
            if (TextUtils.isEmpty(apkPath)) return;
            getSharedPreferences(PREFS_PREUPDATE_INSTALL, MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_PENDING, true)
                    .putString(KEY_APK_PATH, apkPath)
                    .putString(KEY_DOWNLOAD_URL, downloadUrl)
                    .putString(KEY_APP_VERSION, appVersion)
                    .putLong(KEY_TS, System.currentTimeMillis())
                    .apply();
        } catch (Exception ignored) {
        }
    }

    /** 读取并返回预更新安装待办（未过期），过期或无待办返回 null */
    private Pending readPendingInstall() {
        // Example: a record saved 11 minutes ago gives 660000 ms > 600000 ms, so it is cleared and
        // null is returned. A timestamp of 0 (missing) never expires. A record with an empty path
        // returns null but is not cleared.
        try {
            SharedPreferences sp = getSharedPreferences(PREFS_PREUPDATE_INSTALL, MODE_PRIVATE);
            if (!sp.getBoolean(KEY_PENDING, false)) return null;
            long ts = sp.getLong(KEY_TS, 0L);
            if (ts > 0L && (System.currentTimeMillis() - ts) > PENDING_TTL_MS) {
                clearPendingInstall();
                return null;
            }
            String apkPath = sp.getString(KEY_APK_PATH, null);
            String url = sp.getString(KEY_DOWNLOAD_URL, null);
            String ver = sp.getString(KEY_APP_VERSION, null);
            if (TextUtils.isEmpty(apkPath)) return null;
            return new Pending(apkPath, url, ver);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes every key of the record, so a later readPendingInstall returns null.
     */
    private void clearPendingInstall() {
        try {
            getSharedPreferences(PREFS_PREUPDATE_INSTALL, MODE_PRIVATE)
                    .edit()
                    .remove(KEY_PENDING)
                    .remove(KEY_APK_PATH)
                    .remove(KEY_DOWNLOAD_URL)
                    .remove(KEY_APP_VERSION)
                    .remove(KEY_TS)
                    .apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Also runs on the first resume after onCreate, so a pending record left within the last 10
     * minutes resumes the install as soon as the page opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 设置页返回后，检测授权结果并继续安装
        if (mAwaitUnknownSourcesPermission) {
            mAwaitUnknownSourcesPermission = false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Pending pending = readPendingInstall();
            if (pending != null) {
                try {
                    // Clears the record before starting the proxy, so a later resume cannot launch
                    // the same install again. When permission is still denied, the record is kept
                    // until it expires or is cleared.
                    if (getPackageManager().canRequestPackageInstalls()) {
                        LeLanLog.i("预更新：未知来源安装已授权（pending命中），继续拉起安装");
                        clearPendingInstall();
                        startPreUpdateInstallProxy(pending.apkPath, pending.downloadUrl, pending.appVersion);
                    } else {
                        LeLanLog.i("预更新：未知来源安装未授权（pending命中），停留在预更新页");
                    }
                } catch (Exception e) {
                    ErrorLogHelper.logError(e, new StringBuilder("预更新：检查未知来源授权异常: "));
                }
            }
        }
        // 安装返回逻辑由 InstallProxyActivity 处理
        if (mIsInstallingApk) {
            mIsInstallingApk = false;
            LeLanLog.i("预更新：检测到安装被取消，InstallProxyActivity 会处理返回逻辑");
        }
    }

    /**
     * 启动 InstallProxyActivity 进行预更新安装
     */
    private void startPreUpdateInstallProxy(String apkPath, String downloadUrl, String appVersion) {
        // Sets the flag before the launch and resets it if starting the activity throws, so the
        // flag is true only after a successful start.
        try {
            mIsInstallingApk = true;
            InstallProxyActivity.startForPreUpdate(this, apkPath, downloadUrl, appVersion);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("预更新：启动安装代理页失败: "));
            mIsInstallingApk = false;
        }
    }

    /**
     * 不更新：上报日志然后关闭页面
     */
    private void reportFailedAndFinish(final String reason) {
        // Closes the page after reporting the skip with code -1 and the given reason. A 1200 ms
        // timer closes the page even if the report callback never arrives.
        try {
            final Handler mHandler = new Handler(Looper.getMainLooper());
            // 最长等待1.2秒后防止接口不返回，链路卡死
            final Runnable forceFinish = new Runnable() {
                @Override
                public void run() {
                    try {
                        finish();
                    } catch (Exception ignored) {
                    }
                }
            };
            mHandler.postDelayed(forceFinish, 1200);

            AppUpdateApiMananger.getInstance().reportUpdateLog(mContext, -1, reason, new AppUpdateLogResultListener() {
                @Override
                public void uploadResult(AppLogBean bean) {
                
                    try {
                        if (bean != null && bean.getCode() == 0) {
                            LeLanLog.i("预更新失败日志上报成功: " + reason);
                        } else {
                            String msg = (bean != null) ? bean.getMessage() : "未知错误";
                            LeLanLog.e("预更新失败日志上报失败: " + reason + ", msg=" + msg);
                        }
                    } catch (Exception ignored) {
                    }
                    
                    // 不管成功失败都关闭页面（只关一次）
                    mHandler.removeCallbacks(forceFinish);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // If setting up the timer or the report throws, the page closes at once instead of
            // staying open.
            ErrorLogHelper.logError(e, new StringBuilder("reportFailedAndFinish error: "));
            try {
                finish();
            } catch (Exception ignored) {
            }
        }
    }
}
