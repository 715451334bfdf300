/*
 * Downloads, verifies and installs an app update APK, and keeps the update state in
 * SharedPreferences across restarts. startUpdate records the type and URL, checks network and
 * storage, and starts a connectivity monitor. It then either reuses a matching cached package or
 * starts a ChunkDownloadManager download, whose adapter callback forwards events to a weakly held
 * UpdateCallback. A finished file goes through handleUpdateCompletion, which requires a parseable
 * archive, no downgrade and identical signers. The file is then recorded as a pre-update or passed
 * to installApk, which handles the unknown-sources permission, launches InstallProxyActivity or
 * the system installer, and listens for package broadcasts. Dialogs, page changes and exit run on
 * the main looper and need a live Activity supplied through setActivityContext.
 */
package com.taldalia.game.utils.strongUpdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.debug.ErrorLogHelper;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.popupwindow.WarningDialog;
import com.taldalia.game.ui.activity.update.InstallProxyActivity;
import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.ui.activity.update.StrongUpdateActivity;
import com.taldalia.game.ui.activity.update.WeakUpdateActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.listener.NetworkCheckCallback;
import com.taldalia.game.utils.strongUpdate.utils.AppNetCheckMonitorUtils;
import com.taldalia.game.utils.strongUpdate.utils.DeviceUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用更新管理器，负责下载、安装和网络状态监控
 */
public class AppUpdateManager {
    
    /**
     * Used only for android.util.Log debug lines; every other log call builds its own literal
     * "AppUpdateManager" prefix instead of reading this constant.
     */
    private static final String TAG = "AppUpdateManager";
    /**
     * Preferences file holding the last update type code and download URL, written by
     * saveCachedUpdateType and read by the static getters and by
     * checkAndClearMismatchedCacheWithUrl.
     */
    private static final String CACHE_UPDATE_TYPE_PREFS = "update_cache_type";
    private static final String KEY_CACHED_UPDATE_TYPE = "cached_update_type";
    private static final String KEY_CACHED_DOWNLOAD_URL = "cached_download_url";
    /**
     * Appended to the package name to form the FileProvider authority; FileProvider.getUriForFile
     * throws when no provider with that authority is declared, and getApkUri then returns null.
     */
    private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".install.sy.FileProvider";

    // 安装清理标记
    private static final String PREFS_INSTALL_CLEANUP = "install_cleanup";
    /**
     * Keys of the PREFS_INSTALL_CLEANUP file, written together by markPendingInstallCleanup and
     * read together by performConditionalCleanupOnStartup.
     */
    private static final String KEY_PENDING = "pending";
    private static final String KEY_TARGET_VERSION = "target_version";
    private static final String KEY_UPDATE_TYPE = "update_type";
    private static final String KEY_DOWNLOAD_URL = "download_url";

    // 未知应用安装授权引导返回后自动继续安装（挂起状态）
    private static final String PREFS_UNKNOWN_INSTALL = "sy_unknown_install";
    /**
     * Keys of the PREFS_UNKNOWN_INSTALL file, which mirrors mPendingInstallFromUnknownSources and
     * mPendingInstallApkFile so that a resume after process death can still continue the install.
     */
    private static final String KEY_PENDING_UNKNOWN = "pending_unknown";
    private static final String KEY_PENDING_APK_PATH = "pending_apk_path";
    private static final String KEY_PENDING_UPDATE_TYPE = "pending_update_type";
    private static final String KEY_PENDING_TIME = "pending_time";
    /**
     * 600,000 ms. readPendingUnknownInstall discards an older record: a record saved at time T and
     * read at T plus 11 minutes is cleared and yields null, so no install is resumed.
     */
    private static final long PENDING_TTL_MS = 10 * 60 * 1000; // 10分钟有效
    
    /**
     * Application context, so holding this manager never pins an Activity. It serves preferences,
     * PackageManager queries, receiver registration and NEW_TASK activity starts.
     */
    private final Context mContext;
    /**
     * Weak reference so a finished page can be collected; every use goes through getAliveActivity,
     * which also rejects finishing or destroyed activities.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Weakly held. If the caller keeps no strong reference to its callback, progress, error and
     * install events are silently dropped.
     */
    private WeakReference<UpdateCallback> mCallbackRef;
    
    /**
     * Kept across startUpdate calls so the same URL reuses the same instance and can resume. It is
     * replaced only when the URL changes and nulled by release.
     */
    private ChunkDownloadManager mDownloadManager;
    /**
     * Non-null exactly while a receiver is believed registered; registerInstallReceiver and
     * unregisterInstallReceiver maintain this pairing.
     */
    private BroadcastReceiver mInstallReceiver;
    /**
     * Created lazily in startUpdate and reused by later calls. detachUi and release drop it, so
     * the next startUpdate builds a new monitor.
     */
    private AppNetCheckMonitorUtils appNetCheckMonitorUtils;
    
    private String mDownloadUrl;
    private String mTargetVersion;
    /**
     * Set when an install is attempted. While the file exists, shouldHandleNetworkEvents returns
     * false, so disconnects no longer raise dialogs.
     */
    private File mDownloadedApkFile;
    private long mPausedAtMs = 0L;

    /**
     * Starts as FORCE_UPDATE. It is overwritten by startUpdate and installFromCache, and by
     * onHostResume when a persisted pending install is restored.
     */
    private UpdateType mCurrentUpdateType = UpdateType.FORCE_UPDATE;
    /**
     * True from the point installApk has verified the file until a reset, a cancel or an install
     * failure. It suppresses network events during installation.
     */
    private boolean mIsInstallingApk = false;
    // 是否正在等待“允许安装未知应用”授权返回
    private boolean mPendingInstallFromUnknownSources = false;
    private File mPendingInstallApkFile = null;

    // 网络弹窗去重：避免同一时刻重复弹出
    private boolean mIsNetworkDialogShowing = false;

    // 防止退出流程被重复触发
    private volatile boolean mExitRequested = false;

    /**
     * 初始化管理器
     * @param context 应用上下文
     */
    public AppUpdateManager(Context context) {
        // Stores the application context rather than the argument, so a manager built from an
        // Activity does not retain that Activity.
        mContext = context.getApplicationContext();
        // Published into the static AppUpdateConfigs field; hidePositiveButton later resolves the
        // dialog button id through it.
        AppUpdateConfigs.AppUpdateContext = mContext;
    }
    
    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }
    
    /**
     * startUpdate replaces this value whenever AppUpdateCallManager supplies a target version
     * name, so a value set here survives only when that source is null.
     */
    public void setTargetVersion(String targetVersion) {
        mTargetVersion = targetVersion;
    }
    
    /**
     * Meant to be called from the host page's onResume. When nothing is pending in memory, it
     * reloads a persisted record, which covers a process that was killed while the user was in the
     * settings screen.
     */
    public void onHostResume() {
        try {
            if (!mPendingInstallFromUnknownSources) {
                PendingUnknownInstall pending = readPendingUnknownInstall();
                if (pending != null) {
                    mPendingInstallFromUnknownSources = true;
                    mPendingInstallApkFile = new File(pending.apkPath);
                    // Maps the stored code back to the enum (1 force, 2 optional, 3 pre-update).
                    // Code 0 or any other value leaves mCurrentUpdateType unchanged.
                    if (pending.updateTypeInt == 1) mCurrentUpdateType = UpdateType.FORCE_UPDATE;
                    else if (pending.updateTypeInt == 2) mCurrentUpdateType = UpdateType.OPTIONAL_UPDATE;
                    else if (pending.updateTypeInt == 3) mCurrentUpdateType = UpdateType.PRE_UPDATE;
                }
            }

            if (!mPendingInstallFromUnknownSources) return;

            // 仅 Android O+ 需要检查
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mPendingInstallFromUnknownSources = false;
                mPendingInstallApkFile = null;
                clearPendingUnknownInstall();
                return;
            }

            PackageManager pm = mContext.getPackageManager();
            boolean granted = pm != null && pm.canRequestPackageInstalls();
            if (!granted) {
                // 未授权：强更/非强更清理待安装状态并返回更新页
                LeLanLog.i("AppUpdateManager" + "onHostResume: 未知来源安装仍未授权（或用户取消）");
                // Only force and optional updates give up here and return to their update page.
                // For a pre-update the pending state is kept, so every later resume checks the
                // grant again until the 10-minute TTL expires.
                if (mCurrentUpdateType == UpdateType.FORCE_UPDATE || mCurrentUpdateType == UpdateType.OPTIONAL_UPDATE) {
                    safeCallbackError("未授予\"允许安装未知应用\"，已取消安装授权");
                    // 用户取消授权：清理待安装状态，直接返回更新页（不启动安装代理）
                    mPendingInstallFromUnknownSources = false;
                    mPendingInstallApkFile = null;
                    clearPendingUnknownInstall();
                    // Converts the enum to the page code expected by returnToUpdatePage: 1 opens
                    // StrongUpdateActivity, 2 opens WeakUpdateActivity.
                    returnToUpdatePage(mCurrentUpdateType == UpdateType.FORCE_UPDATE ? 1 : 2);
                }
                return;
            }

            // 已授权：自动继续安装
            File pending = mPendingInstallApkFile;
            // Pending state is cleared before the delayed install runs, so another resume in the
            // meantime cannot schedule a second install. installApk will persist a new record if
            // the grant is lost again.
            mPendingInstallFromUnknownSources = false;
            mPendingInstallApkFile = null;
            clearPendingUnknownInstall();
            // The APK may have been deleted while the user was in settings; in that case nothing
            // is installed and no error is reported to the callback.
            if (pending == null || !pending.exists()) {
                LeLanLog.w("AppUpdateManager" + "onHostResume: pending apk is null or not exists");
                return;
            }
            LeLanLog.i("AppUpdateManager" + "onHostResume: 未知来源安装已授权，自动继续触发安装: " + pending.getAbsolutePath());

            // 延迟200ms后继续安装
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    installApk(pending);
                } catch (Exception e) {
                    // 静默处理
                }
            }, 200);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "onHostResume error"));
        }
    }

    /**
     * Value read from PREFS_UNKNOWN_INSTALL. updateTypeInt uses the updateTypeToInt codes 1, 2 and
     * 3, or 0 when the type was null.
     */
    public static final class PendingUnknownInstall {
        final String apkPath;
        final int updateTypeInt;
        public PendingUnknownInstall(String apkPath, int updateTypeInt) {
            this.apkPath = apkPath;
            this.updateTypeInt = updateTypeInt;
        }
    }

    /**
     * A null file writes nothing. apply() writes asynchronously, and the timestamp feeds the TTL
     * check in readPendingUnknownInstall.
     */
    private void persistPendingUnknownInstall(File apkFile, UpdateType type) {
        if (apkFile == null) return;
        try {
            mContext.getSharedPreferences(PREFS_UNKNOWN_INSTALL, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_PENDING_UNKNOWN, true)
                    .putString(KEY_PENDING_APK_PATH, apkFile.getAbsolutePath())
                    .putInt(KEY_PENDING_UPDATE_TYPE, updateTypeToInt(type))
                    .putLong(KEY_PENDING_TIME, System.currentTimeMillis())
                    .apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when the flag is absent, the record is older than PENDING_TTL_MS, the path is
     * empty, or the preferences cannot be read. Only the expiry case also deletes the record.
     */
    private PendingUnknownInstall readPendingUnknownInstall() {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(PREFS_UNKNOWN_INSTALL, Context.MODE_PRIVATE);
            boolean pending = sp.getBoolean(KEY_PENDING_UNKNOWN, false);
            if (!pending) return null;
            long time = sp.getLong(KEY_PENDING_TIME, 0L);
            // A missing timestamp reads as 0, and the time > 0 test then skips expiry, so such a
            // record never ages out here.
            if (time > 0 && (System.currentTimeMillis() - time) > PENDING_TTL_MS) {
                clearPendingUnknownInstall();
                return null;
            }
            String path = sp.getString(KEY_PENDING_APK_PATH, null);
            int typeInt = sp.getInt(KEY_PENDING_UPDATE_TYPE, 0);
            // An empty path returns null but leaves the record in place, so the flag stays set
            // until a clear or expiry removes it.
            if (path == null || path.isEmpty()) return null;
            return new PendingUnknownInstall(path, typeInt);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Removes all four pending keys at once, so readPendingUnknownInstall cannot see a partial
     * record.
     */
    private void clearPendingUnknownInstall() {
        try {
            mContext.getSharedPreferences(PREFS_UNKNOWN_INSTALL, Context.MODE_PRIVATE)
                    .edit()
                    .remove(KEY_PENDING_UNKNOWN)
                    .remove(KEY_PENDING_APK_PATH)
                    .remove(KEY_PENDING_UPDATE_TYPE)
                    .remove(KEY_PENDING_TIME)
                    .apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * 开始更新下载
     * 支持断点继续：同一个url使用同一个下载管理器，保证进度能继续
     * 不同url创建新的下载管理器
     * @param downloadUrl 下载地址
     * @param updateType 更新类型
     * @param callback 下载回调
     */
    public void startUpdate(String downloadUrl, UpdateType updateType, UpdateCallback callback) {
        // An empty URL is rejected before any field changes, so a failed call leaves the previous
        // download state intact.
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            if (callback != null) {
                callback.onDownloadError("下载地址为空");
            }
            return;
        }
        // Captured before mDownloadUrl is overwritten; it decides below whether the existing
        // ChunkDownloadManager can be reused.
        String previousUrl = mDownloadUrl;
        mCallbackRef = callback == null ? null : new WeakReference<>(callback);
        mCurrentUpdateType = updateType;
        mDownloadUrl = downloadUrl;
        
        // 保存更新类型和下载URL到SharedPreferences，用于手动安装和缓存验证
        saveCachedUpdateType(updateType);
        
        // 从 AppUpdateCallManager 获取版本信息写入 mTargetVersion
        try {
            if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null
                    && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {
                mTargetVersion = AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTarget_version_name();
            }
        } catch (Exception ignored) {}
        // Any running transfer is paused first, whether the manager will be reused or replaced, so
        // two managers never download at the same time.
        if(mDownloadManager != null && mDownloadManager.isDownloading()){
            LeLanLog.w("AppUpdateManager" + "旧的下载任务正在运行，先暂停");
            mDownloadManager.pauseDownload();
        }
        // URL不同时重新创建下载管理器
        boolean urlChanged = mDownloadManager == null || previousUrl == null || !downloadUrl.equals(previousUrl);
        if (urlChanged) {
            LeLanLog.i("AppUpdateManager" + "创建新的下载管理器");
            mDownloadManager = new ChunkDownloadManager(mContext, downloadUrl);
        } else {
            LeLanLog.i("AppUpdateManager" + "复用现有下载管理器，支持断点续传");
        }
        
        // The target version is passed down only when known. An empty value leaves whatever a
        // reused manager already had.
        if (mTargetVersion != null && !mTargetVersion.isEmpty()) {
            mDownloadManager.setTargetVersion(mTargetVersion);
        }
        // 设置更新类型，用于缓存管理
        mDownloadManager.setUpdateType(updateTypeToInt(updateType));

        // 检查网络和存储
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            UpdateCallback cb = getCallback();
            if (cb != null) {
                cb.onDownloadError("网络不可用，请检查网络连接");
            }
            // 开始下载前网络不可用：直接弹窗
            showNetworkWarningDialog();
            return;
        }

        // checkStorageAccessibility requires a writable files directory with at least 100 MB free;
        // failing it leads to the exit-only storage dialog.
        if (!checkStorageAccessibility()) {
            UpdateCallback cb = getCallback();
            if (cb != null) {
                cb.onDownloadError("存储空间不足，请清理存储空间后重试");
            }
            // 存储空间不足：弹窗由Manager内处理
            showStorageInsufficientDialog();
            return;
        }

        // 初始化网络监控（开始下载时触发）
        if (appNetCheckMonitorUtils == null) {
            // The disconnect handler ignores events outside an active download, such as during
            // installation or after an APK is ready, through shouldHandleNetworkEvents.
            appNetCheckMonitorUtils = new AppNetCheckMonitorUtils(mContext, new NetworkCheckCallback() {
                @Override
                public void onNetworkDisconnected() {
                    // 只在下载过程中监听网络
                    if (!shouldHandleNetworkEvents()) return;

                    safeCallbackError("下载失败：当前网络不可用");
                    showNetworkWarningDialog();
                }

                @Override
                public void onNetworkConnected() {
                    // 网络恢复时不处理
                }
            });
        }
        if (appNetCheckMonitorUtils != null) {
            // Monitoring is restarted on every call, because pauseUpdate and
            // stopNetworkMonitoringSafely stop it without discarding the instance.
            appNetCheckMonitorUtils.startMonitoring();
        }
        
        // 缓存预检查：缓存包可用时直接安装
        if (tryInstallFromCacheBeforeDownload(downloadUrl, updateType)) {
            // 缓存包验证通过，直接安装，跳过下载
            return;
        }
        
        // 开始下载（支持断点续传）
        mDownloadManager.startDownload(createDownloadCallback(updateType));
    }

    /**
     * 创建下载回调：处理完成、错误、进度、文件信息与恢复事件
     */
    private UpdateCallback createDownloadCallback(UpdateType updateType) {
        // Adapts ChunkDownloadManager events: it records completed downloads, classifies errors
        // into pause, stall, storage and network cases, and forwards progress to the outer
        // callback.
        return new UpdateCallback() {
            @Override
            public void onCompleted(File file) {
                LeLanLog.i("onCompleted：" + file.getAbsolutePath());
                // 记录已下载完成的安装包，供下次直接从缓存安装
                try {
                    // Records the finished file for tryInstallFromCacheBeforeDownload. It reads
                    // mDownloadUrl and mTargetVersion at completion time, so values changed by a
                    // later startUpdate would be stored instead of those of the original start.
                    mContext.getSharedPreferences("sy_update_cache", Context.MODE_PRIVATE)
                            .edit()
                            .putString("cached_url", mDownloadUrl)
                            .putString("cached_path", file.getAbsolutePath())
                            .putLong("cached_size", file.length())
                            .putString("cached_target_ver", mTargetVersion == null ? "" : mTargetVersion)
                            .apply();
                } catch (Exception ignored) {
                }
                // The outer callback hears of completion before verification, so the UI can report
                // success even when handleUpdateCompletion then rejects and deletes the file.
                safeCallbackCompleted(file);
                handleUpdateCompletion(file, updateType);
            }

            @Override
            public void onError(int code, String message) {
                // Pause, cancel and interrupt messages are checked first, so a user pause is never
                // shown as an error even when its code would otherwise match a network error.
                if (message != null && isPauseRelatedError(message)) {
                    LeLanLog.i("AppUpdateManager" + "下载已正常暂停: " + message);
                    AppUpdateManager.this.onDownloadPaused();
                } else if (code == 3) {
                    // 下载卡住：延迟1秒后根据网络状态重新下载或弹出网络提示
                    LeLanLog.i("AppUpdateManager" + "下载卡住，自动重新连接...");
                    if (mDownloadManager != null) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (mDownloadManager == null) return;
                            if (DeviceUtils.isNetworkAvailable(mContext)) {
                                LeLanLog.i("AppUpdateManager" + "网络正常，重新开始下载（断点续传）");
                                mDownloadManager.startDownload(createDownloadCallback(updateType));
                            } else {
                                LeLanLog.w("AppUpdateManager" + "网络不可用，显示网络提示");
                                showNetworkWarningDialog();
                            }
                        }, 1000);
                    }
                } else {
                    // Reclassifies by message text. Example: code 2 with "SocketTimeoutException:
                    // timeout" contains "timeout", becomes code 1, and leads to the network
                    // dialog.
                    if (code != 1 && isNetworkRelatedError(message)) {
                        LeLanLog.i("AppUpdateManager" + "根据错误信息匹配，将该异常归类为网络错误: " + message);
                        code = 1;
                    }
                    // The error is always reported. The storage dialog takes precedence over the
                    // network dialog when the message matches both.
                    safeCallbackError(message);
                    if (message != null && isStorageInsufficientError(message)) {
                        LeLanLog.w("AppUpdateManager" + "下载过程中检测到存储空间不足: " + message);
                        showStorageInsufficientDialog();
                    } else if (code == 1) {
                        showNetworkWarningDialog();
                    }
                }
            }

            @Override
            public void onFileInfo(long fileSize) {
                safeCallbackFileInfo(fileSize);
            }

            @Override
            public void onProgress(int progress, double speed, long downloadedSize, long totalSize,
                                   String downloadText, String speedText, String sizeText, String message) {
                safeCallbackProgress(progress, speed, downloadedSize, totalSize,
                        downloadText, speedText, sizeText, message);
            }

            @Override
            public void onResume(long downloadedSize, long totalSize) {
                // Resume events are only logged; the outer callback receives no separate
                // notification for them.
                LeLanLog.i("AppUpdateManager" + String.format("恢复下载: 已下载 %d/%d", downloadedSize, totalSize));
                AppUpdateManager.this.onDownloadResumed();
            }
        };
    }

    /**
     * 错误信息是否属于网络相关错误
     */
    private boolean isNetworkRelatedError(String message) {
        // Substring match on the lowercased message. Broad words such as "closed" or "host" also
        // match non-network messages; null returns false.
        if (message == null) {
            return false;
        }
        String lower = message.toLowerCase();
        return lower.contains("socket") || lower.contains("connection") || lower.contains("timeout")
                || lower.contains("network") || lower.contains("网络") || lower.contains("host")
                || lower.contains("closed") || lower.contains("unexpected end of stream");
    }

    /**
     * 错误信息是否由暂停/取消/中断引起
     */
    private boolean isPauseRelatedError(String message) {
        if (message == null) {
            return false;
        }
        String lower = message.toLowerCase();
        // "cancel" also matches "cancelled" and "interrupt" also matches "InterruptedException",
        // so any such message is treated as a normal pause.
        return lower.contains("paused by user") || lower.contains("cancel") || lower.contains("interrupt");
    }

    /**
     * 错误信息是否表示存储空间不足
     */
    private boolean isStorageInsufficientError(String message) {
        // Chinese phrases are matched unchanged; "ENOSPC" and the English phrases match in any
        // case because the message is lowercased first.
        if (message == null || message.isEmpty()) {
            return false;
        }
        String lower = message.toLowerCase();
        return lower.contains("存储空间") || lower.contains("空间不足") || lower.contains("no space")
                || lower.contains("enospc") || lower.contains("insufficient storage") || lower.contains("storage full");
    }

    /**
     * Only logs; no state changes on pause, so a later startUpdate or reconnect resumes through
     * the same manager.
     */
    private void onDownloadPaused() {
        LeLanLog.i("AppUpdateManager" + "下载已暂停处理");
    }

    private void onDownloadResumed() {
        LeLanLog.i("AppUpdateManager" + "下载已恢复处理");
    }
    
    /**
     * 安装新版本 APK
     * @param newApkFile 新版本 APK 文件
     */
    public void installDownloadedApk(File newApkFile) {
        // Public entry that runs the same three checks as handleUpdateCompletion, but a failure
        // here is only logged: no callback, no deletion and no dialog. installApk then repeats the
        // APK and signature checks.
        if (newApkFile == null || !newApkFile.exists()) {
            LeLanLog.e("AppUpdateManager" + "installDownloadedApk: APK 文件不存在");
            return;
        }
        
        LeLanLog.i("AppUpdateManager" + "installDownloadedApk: 开始安装 " + newApkFile.getAbsolutePath());

        if (!verifyApkFile(newApkFile)) {
            LeLanLog.e("AppUpdateManager" + "installDownloadedApk: APK 文件验证失败");
            return;
        }

        if (!checkVersionCompatibility(newApkFile)) {
            LeLanLog.e("AppUpdateManager" + "installDownloadedApk: 版本不兼容");
            return;
        }

        if (!checkSignatureCompatibility(newApkFile)) {
            LeLanLog.e("AppUpdateManager" + "installDownloadedApk: 签名不兼容");
            return;
        }

        // 安装
        installApk(newApkFile);
    }

    /**
     * Passing null clears the reference; dialogs, the install proxy and returnToUpdatePage are
     * skipped until a live Activity is set again.
     */
    public void setActivityContext(Activity activity) {
        if (activity == null) {
            mActivityRef = null;
            return;
        }
        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * Unlike release, this does not pause the download or unregister the install receiver; the
     * transfer continues with its events dropped. The monitor is released and nulled so
     * startUpdate builds a new one.
     */
    public void detachUi() {
        try {
            // 页面退出后：切断 UI 回调
            mCallbackRef = null;
            // 断开所有基于 Activity 的 UI/操作
            mActivityRef = null;

            // 页面已销毁时，网络弹窗回到可显示态
            mIsNetworkDialogShowing = false;

            // 释放网络监听
            if (appNetCheckMonitorUtils != null) {
                appNetCheckMonitorUtils.release();
                appNetCheckMonitorUtils = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 重置安装相关状态
     */
    public void resetInstallState() {
        // Only clears the installing flag; mDownloadedApkFile is kept, so network events stay
        // suppressed while that file exists.
        mIsInstallingApk = false;
    }

    /**
     * 重置安装标志
     */
    public void resetInstallingApkFlag() {
        // Same effect as resetInstallState, with a log line.
        mIsInstallingApk = false;
        LeLanLog.i("AppUpdateManager" + "resetInstallingApkFlag: 已重置安装标志");
    }

    /**
     * 判断是否应该处理下载中的网络事件（通知/弹窗）
     * - 安装阶段不处理
     * - 已有下载完成的APK时不处理
     * - 仅在存在下载管理器和下载地址时才允许
     */
    private boolean shouldHandleNetworkEvents() {
        // Example: once installApk or installFromCache has set mDownloadedApkFile to an existing
        // file, disconnect events and network dialogs are ignored even if mIsInstallingApk is
        // later reset.
        try {
            // 安装中不处理
            if (mIsInstallingApk) return false;
            // 已下载完成并准备安装时不处理
            if (mDownloadedApkFile != null && mDownloadedApkFile.exists()) return false;
            // 没有下载管理器或没有地址不处理
            if (mDownloadManager == null || mDownloadUrl == null || mDownloadUrl.isEmpty()) return false;
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 停止网络监控并清理弹窗去重标记
     */
    private void stopNetworkMonitoringSafely() {
        // Stops the monitor but keeps the instance, so the reconnect path in
        // showNetworkWarningDialog and startUpdate can start it again.
        try {
            if (appNetCheckMonitorUtils != null) {
                appNetCheckMonitorUtils.stopMonitoring();
            }
            // 停止监控时清理弹窗去重标记
            mIsNetworkDialogShowing = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * 检查下载目录是否可用且剩余空间不少于100MB
     */
    private boolean checkStorageAccessibility() {
        // Prefers the external files directory and falls back to internal storage, requiring the
        // chosen directory to exist or be creatable, to be writable, and to have at least
        // 104,857,600 bytes free. Example: 80 MB free returns false.
        try {
            File dir = mContext.getFilesDir();
            File externalDir = mContext.getExternalFilesDir(null);
            if (externalDir != null) {
                dir = externalDir;
            }
            if (dir == null) {
                LeLanLog.e("AppUpdateManager" + "无法获取下载目录");
                return false;
            }
            if (!dir.exists() && !dir.mkdirs()) {
                LeLanLog.e("AppUpdateManager" + "创建下载目录失败: " + dir.getAbsolutePath());
                return false;
            }
            if (!dir.canWrite()) {
                LeLanLog.e("AppUpdateManager" + "下载目录不可写: " + dir.getAbsolutePath());
                return false;
            }
            long freeSpace = dir.getFreeSpace();
            if (freeSpace < 100L * 1024 * 1024) {
                LeLanLog.w("AppUpdateManager" + "存储空间不足，可用空间: " + freeSpace / (1024 * 1024) + "MB");
                return false;
            }
            Log.d(TAG, "存储检查通过 - 目录: " + dir.getAbsolutePath() + ", 可用空间: " + freeSpace / (1024 * 1024) + "MB");
            return true;
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "检查存储可访问性错误: "));
            return false;
        }
    }

    /**
     * 检测版本兼容性
     * 禁止降级安装：如果新 APK 版本号 < 当前版本号，则拒绝安装
     */
    private boolean checkVersionCompatibility(File newApkFile) {
        // Compares versionCode values, using the long form on Android P and above. Equal versions
        // pass. Example: installed 120 and archive 119 returns false. A null PackageInfo or an
        // exception returns true, so the install proceeds.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo newPackageInfo = pm.getPackageArchiveInfo(
                newApkFile.getAbsolutePath(),
                0
            );

            PackageInfo currentPackageInfo = pm.getPackageInfo(
                mContext.getPackageName(),
                0
            );

            if (newPackageInfo != null && currentPackageInfo != null) {
                long newVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? newPackageInfo.getLongVersionCode()
                    : newPackageInfo.versionCode;

                long currentVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? currentPackageInfo.getLongVersionCode()
                    : currentPackageInfo.versionCode;

                Log.d("AppUpdateManager",
                    String.format("版本检查 - 当前: %d, 新版本: %d", currentVersionCode, newVersionCode));

                if (newVersionCode < currentVersionCode) {
                    LeLanLog.e("AppUpdateManager" + "版本降级检测: 新版本号(" + newVersionCode + ") < 当前版本号(" + currentVersionCode + ")");
                    return false;
                }

                // 版本相等或更高都允许安装
            }

            return true;

        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "版本兼容性检查错误: "));
            // 检查失败时默认允许安装
            return true;
        }
    }


    /**
     * 签名兼容性检查
     * 新APK签名与当前应用不一致时阻止安装
     */
    private boolean checkSignatureCompatibility(File newApkFile) {
        // Reads signers of the archive and of the installed app with the API-appropriate flag; any
        // missing information or exception returns false, blocking the install, unlike the version
        // check, which lets the install proceed on failure.
        try {
            PackageManager pm = mContext.getPackageManager();

            // 获取新APK的包信息
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;

            PackageInfo newPackageInfo = pm.getPackageArchiveInfo(newApkFile.getAbsolutePath(), flags);
            if (newPackageInfo == null) {
                LeLanLog.w("AppUpdateManager" + "无法获取新APK的包信息");
                return false; // 无法检查时不允许安装
            }

            // 设置资源路径
            newPackageInfo.applicationInfo.sourceDir = newApkFile.getAbsolutePath();
            newPackageInfo.applicationInfo.publicSourceDir = newApkFile.getAbsolutePath();

            // 获取当前应用的包信息
            PackageInfo currentPackageInfo = pm.getPackageInfo(mContext.getPackageName(), flags);

            // On P and above, getApkContentsSigners gives the signers of each package's contents;
            // older releases use the signatures array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // API 28+ 使用 SigningInfo
                if (newPackageInfo.signingInfo != null && currentPackageInfo.signingInfo != null) {
                    return compareSignatures(
                        newPackageInfo.signingInfo.getApkContentsSigners(),
                        currentPackageInfo.signingInfo.getApkContentsSigners()
                    );
                }
            } else {
                // API 28以下使用 Signature
                if (newPackageInfo.signatures != null && currentPackageInfo.signatures != null) {
                    return compareSignatures(newPackageInfo.signatures, currentPackageInfo.signatures);
                }
            }

            LeLanLog.w("AppUpdateManager" + "无法获取签名信息进行比较");
            return false; // 获取失败时不允许安装

        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "签名兼容性检查错误: "));
            return false; // 发生异常时不允许安装
        }
    }

    /**
     * 比较两组签名是否一致
     */
    private boolean compareSignatures(Signature[] newSignatures, Signature[] currentSignatures) {
        // Order-sensitive pairwise comparison: equal length and Signature.equals at every index.
        // Example: two sets with the same certificates in a different order are rejected.
        if (newSignatures == null || currentSignatures == null) {
            return newSignatures == currentSignatures; // 都为null则认为一致
        }

        if (newSignatures.length != currentSignatures.length) {
            LeLanLog.e("AppUpdateManager" + "签名数量不一致: " + newSignatures.length + " vs " + currentSignatures.length);
            return false;
        }

        // 逐个比较签名
        for (int i = 0; i < newSignatures.length; i++) {
            if (!newSignatures[i].equals(currentSignatures[i])) {
                LeLanLog.e("AppUpdateManager" + "签名不一致");
                return false;
            }
        }

        LeLanLog.i("AppUpdateManager" + "签名校验通过");
        return true;
    }

    /**
     * 将 UpdateType 转换为整数
     */
    private int updateTypeToInt(UpdateType updateType) {
        // These codes are what gets persisted in preferences and passed to ChunkDownloadManager;
        // onHostResume and checkAndClearMismatchedCacheWithUrl read the same numbers back. Null
        // maps to 0.
        if (updateType == UpdateType.FORCE_UPDATE) {
            return 1; // 强制更新
        } else if (updateType == UpdateType.OPTIONAL_UPDATE) {
            return 2; // 非强制更新
        } else if (updateType == UpdateType.PRE_UPDATE) {
            return 3; // 预更新
        }
        return 0;
    }

    /**
     * 安装应用更新
     * @param apkFile 下载的APK文件
     */
    private void installApk(File apkFile) {
        // Steps run in this order: verify, check signature, mark installing, stop monitoring,
        // check permission, launch. A verification failure deletes the file, clears its download
        // state and shows an error dialog.
        try {
            if (!verifyApkFile(apkFile)) {
                LeLanLog.e("AppUpdateManager" + "installApk: APK文件验证失败，文件可能已损坏");
                safeCallbackError("APK文件验证失败，文件可能已损坏");
                deleteInvalidApk(apkFile, "APK文件验证失败，文件可能已损坏");
                showUpdateErrorDialog("安装包验证失败", "安装包文件已损坏或不完整，请重新下载更新。");
                return;
            }

            if (!checkSignatureCompatibility(apkFile)) {
                LeLanLog.e("AppUpdateManager" + "installApk: APK签名与当前应用不一致，无法覆盖安装");
                safeCallbackError("APK签名与当前应用不一致，无法覆盖安装");
                deleteInvalidApk(apkFile, "签名不一致");
                showUpdateErrorDialog("签名验证失败", "安装包签名与当前应用不一致，无法进行覆盖安装，请重新下载更新。");
                return;
            }

            // Assigned before the permission check because ensureCanRequestPackageInstalls copies
            // this field into the pending state it persists.
            mDownloadedApkFile = apkFile;
            mIsInstallingApk = true;
            // 安装阶段不处理网络事件
            stopNetworkMonitoringSafely();

            // 安装前检查"允许安装未知应用"授权
            // - 强制/非强制：拉起透明代理页做安装触发
            // - 预更新等：直接触发系统安装器（若缺授权，会在返回后由 onHostResume 自动续装）
            if (!ensureCanRequestPackageInstalls()) {
                mIsInstallingApk = false;
                return;
            }

            // Force and optional updates with a live Activity go through InstallProxyActivity. The
            // receiver is registered first so that a package broadcast after the install is
            // caught. Pre-updates, or any type without an Activity, use the direct installer
            // intent below.
            if (mCurrentUpdateType == UpdateType.FORCE_UPDATE || mCurrentUpdateType == UpdateType.OPTIONAL_UPDATE) {
                Activity activity = getAliveActivity();
                if (activity != null) {
                    registerInstallReceiver();
                    InstallProxyActivity.startForForceOrOptional(activity, apkFile.getAbsolutePath(), updateTypeToInt(mCurrentUpdateType));
                    return;
                }
            }

            // 兜底：Activity 不可用时直接拉起系统安装器
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri = getApkUri(apkFile);
            // A null URI, usually from a missing FileProvider declaration on Android N and above,
            // is reported through the callback and ends the install attempt.
            if (apkUri == null) {
                safeCallbackError("获取APK URI失败");
                mIsInstallingApk = false;
                return;
            }

            configureInstallIntent(intent, apkUri);
            registerInstallReceiver();
            startInstallActivity(intent);

        } catch (Exception e) {
            LeLanLog.e("AppUpdateManager" + "安装APK错误: " + e.getMessage());
            safeCallbackError("安装失败: " + e.getMessage());
            mIsInstallingApk = false;
            // Also unregisters, because the receiver may already be registered when
            // startInstallActivity throws after finding no installer.
            unregisterInstallReceiver();
        }
    }

    /**
     * Returns true to proceed with the install and false after redirecting to settings. Below
     * Android O, or when the check itself throws, it returns true.
     */
    private boolean ensureCanRequestPackageInstalls() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return true; // Android 8.0 以下无需“未知来源安装授权”
            }

            PackageManager pm = mContext.getPackageManager();
            boolean canInstall = pm != null && pm.canRequestPackageInstalls();
            if (canInstall) {
                // 已授权：直接继续安装流程
                return true;
            }

            LeLanLog.w("AppUpdateManager" + "未授予“允许安装未知应用”，引导到系统设置页: " + mContext.getPackageName());
            mPendingInstallFromUnknownSources = true;
            mPendingInstallApkFile = mDownloadedApkFile;

            // Persisted before leaving for settings, so the install can resume even if the process
            // is killed while the user is away.
            persistPendingUnknownInstall(mPendingInstallApkFile, mCurrentUpdateType);

            Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            // Started from the application context, so NEW_TASK is required; a failure to open
            // settings is only logged, and the method still returns false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                LeLanLog.e("AppUpdateManager" + "拉起未知来源安装设置页失败" + e);
            }

            safeCallbackError("未开启“允许安装未知应用”，已尝试引导到系统设置页授权");
            return false;
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "检查“允许安装未知应用”异常"));
            return true;
        }
    }

    /**
     * 配置APK安装意图
     * Android 7.0以下使用 file:// 协议，不附加URI权限Flag
     */
    private void configureInstallIntent(Intent intent, Uri apkUri) {
        // On Android N and above it adds read and write grant flags, attaches the URI as ClipData,
        // and explicitly grants read access to every package that resolves the intent. Below N the
        // plain file URI needs no grant.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        LeLanLog.i("AppUpdateManager" + "configureInstallIntent: 配置安装 Intent 完毕，URI=" + apkUri);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0+：使用FileProvider + URI权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri("apk", apkUri));

            // 向可处理该 Intent 的应用授予读权限
            PackageManager pm = mContext.getPackageManager();
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : resInfoList) {
                String pkg = ri.activityInfo.packageName;
                mContext.grantUriPermission(pkg, apkUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            // 7.0以下：不使用URI权限Flag，纯净的file://协议
            LeLanLog.i("AppUpdateManager" + "configureInstallIntent: Android版本低于7.0，使用纯净 file:// 协议，不附加 URI 权限 Flag");
        }
    }
    
    private Uri getApkUri(File apkFile) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Android 7.0以下直接使用file://
                return Uri.fromFile(apkFile);
            } else {
                String packageName = mContext.getPackageName();
                // 依次尝试候选 authority
                String[] candidates = new String[]{
                        packageName + FILE_PROVIDER_AUTHORITY_SUFFIX
                };

                Exception lastError = null;
                for (String authority : candidates) {
                    try {
                        Uri uri = FileProvider.getUriForFile(mContext, authority, apkFile);
                        Log.d(TAG, "获取APK URI成功，authority=" + authority + ", uri=" + uri);
                        return uri;
                    } catch (Exception e) {
                        lastError = e;
                        LeLanLog.w("AppUpdateManager" + "获取APK URI失败，authority=" + authority + ", err=" + e.getMessage());
                    }
                }

                // 如果所有authority都失败，记录错误并返回null
                if (lastError != null) {
                    LeLanLog.e("AppUpdateManager" + "获取APK URI最终失败，已尝试所有 authority" + lastError);
                }
                return null;
            }
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "获取APK URI错误"));
            // 遇到任何错误都返回null
            return null;
        }
    }
    
    /**
     * 启动安装Activity，无应用可处理时抛出异常
     */
    private void startInstallActivity(Intent intent) {
        // Logs every matching installer, then starts the first resolvable one. With no handler it
        // throws IllegalStateException, which installApk reports through its catch, where it also
        // clears the installing flag.
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        LeLanLog.i("AppUpdateManager" + "startInstallActivity: 准备拉起系统安装器，可处理该 Intent 的应用数量: "
                + (infos == null ? 0 : infos.size()));
        if (infos != null) {
            for (ResolveInfo info : infos) {
                if (info != null && info.activityInfo != null) {
                    LeLanLog.i("AppUpdateManager" + "startInstallActivity: 匹配到系统安装器: "
                            + info.activityInfo.packageName + "/" + info.activityInfo.name);
                }
            }
        }

        if (intent.resolveActivity(pm) != null) {
            LeLanLog.i("AppUpdateManager" + "startInstallActivity: 执行 startActivity 拉起安装...");
            mContext.startActivity(intent);
        } else {
            LeLanLog.e("AppUpdateManager" + "startInstallActivity: 没有应用可以处理安装请求！");
            throw new IllegalStateException("没有应用可以处理安装请求");
        }
    }
    
    /**
     * 验证APK文件是否完整
     */
    private boolean verifyApkFile(File apkFile) {
        // A file must exist, be non-empty and be parseable by PackageManager; an archive it cannot
        // parse yields a null PackageInfo and fails.
        if (apkFile == null || !apkFile.exists()) {
            LeLanLog.e("AppUpdateManager" + "APK文件不存在");
            return false;
        }
        
        if (apkFile.length() <= 0) {
            LeLanLog.e("AppUpdateManager" + "APK文件为空");
            return false;
        }
        
        // 检查是否为有效的APK文件
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
            
            return packageInfo != null;
            
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "APK验证错误: "));
            return false;
        }
    }


    /**
     * 安装后清理所有更新相关缓存
     * 确保安装成功后，所有更新（预更新、强更、非强更）都不会再进入页面
     */
    private void clearAllUpdateCachesAfterInstallSuccess() {
        // Called only when a package-added or package-replaced broadcast for this app arrives. It
        // clears download state, the cached type record, the pending unknown-source record and the
        // pre-update record with its file, each step separately guarded.
        try {
            // 1. 清理APK文件和SharedPreferences缓存
            clearDownloadedApkAndCache();

            // 2. 清理所有缓存更新类型记录
            clearCachedUpdateType(mContext);

            // 3. 清理未知应用安装授权相关缓存
            try {
                clearPendingUnknownInstall();
            } catch (Exception ignored) {
            }

            // 4. 清理预更新缓存（SharedPreferences）
            try {
                // This "app_update" record is the one handlePreUpdate writes; its file is deleted
                // after the keys are removed.
                SharedPreferences sp = mContext.getSharedPreferences("app_update", Context.MODE_PRIVATE);
                String preFile = sp.getString("pre_update_file", null);
                sp.edit().remove("pre_update_file").remove("pre_update_time").apply();
                if (preFile != null && !preFile.isEmpty()) {
                    File f = new File(preFile);
                    if (f.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LeLanLog.i("AppUpdateManager" + "安装成功，已清理所有更新缓存");
        } catch (Exception e) {
            LeLanLog.w("AppUpdateManager" + "安装成功后清理更新缓存失败: " + e.getMessage());
        }
    }

    /**
     * 注册安装结果接收器
     */
    private void registerInstallReceiver() {
        // 如果已经注册过，先取消注册
        if (mInstallReceiver != null) {
            // Only one receiver is kept; a previous registration is removed first so repeated
            // installs do not stack receivers.
            unregisterInstallReceiver();
        }

        mInstallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A broadcast without an action is ignored and keeps the receiver registered.
                if (action == null) return;

                String packageName = getPackageNameFromIntent(intent);
                String appPackageName = mContext.getPackageName();
                Log.d(TAG, "安装接收器 - Action: " + action + ", Package: " + packageName);

                // Only this app's package is reported, but any package broadcast that has an
                // action, including one for another app, unregisters the receiver below.
                if (appPackageName.equals(packageName)) {
                    handleInstallResult(action);
                }

                // 收到一次广播后取消注册
                unregisterInstallReceiver();
            }
        };

        IntentFilter filter = new IntentFilter();
        // 监听安装相关广播
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        // Package broadcasts carry a package: data URI, so the filter must declare that scheme to
        // match them.
        filter.addDataScheme("package");

        try {
            // If registration fails, mInstallReceiver stays non-null; the later unregister then
            // throws, and that exception is caught and logged.
            mContext.registerReceiver(mInstallReceiver, filter);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "注册安装接收器失败: "));
        }
    }

    /**
     * 取消注册安装结果接收器
     */
    private void unregisterInstallReceiver() {
        // The finally block nulls the field even when unregistering throws, so
        // registerInstallReceiver always starts from a clean state.
        if (mInstallReceiver != null) {
            try {
                mContext.unregisterReceiver(mInstallReceiver);
            } catch (Exception e) {
                LeLanLog.w("AppUpdateManager" + "取消注册安装接收器失败: " + e.getMessage());
            } finally {
                mInstallReceiver = null;
            }
        }
    }


    /**
     * 从Intent获取包名
     */
    private String getPackageNameFromIntent(Intent intent) {
        // For a data URI such as "package:com.example.app", the scheme-specific part is
        // "com.example.app".
        Uri data = intent.getData();
        return data != null ? data.getSchemeSpecificPart() : null;
    }
    
    /**
     * 处理安装结果
     */
    private void handleInstallResult(String action) {
        // Only added or replaced counts as success and triggers full cache cleanup; removed,
        // install and unknown actions report failure statuses.
        String status;
        boolean isSuccess = false;
        
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REPLACED:
                status = "安装成功";
                LeLanLog.i("AppUpdateManager" + "应用安装成功");
                isSuccess = true;

                // 安装成功后清理所有更新缓存
                clearAllUpdateCachesAfterInstallSuccess();
                break;
                
            case Intent.ACTION_PACKAGE_REMOVED:
                status = "安装失败 - 包被移除";
                LeLanLog.e("AppUpdateManager" + "安装后包被移除");
                break;
                
            case Intent.ACTION_PACKAGE_INSTALL:
                status = "安装过程被中断";
                LeLanLog.e("AppUpdateManager" + "安装过程被中断");
                break;
                
            default:
                status = "未知的安装结果: " + action;
                LeLanLog.w("AppUpdateManager" + status);
                break;
        }
        
        safeCallbackInstallResult(isSuccess, status);
    }
    
    /**
     * 处理下载完成后的后续操作：校验APK、版本与签名后按更新类型处理
     */
    private void handleUpdateCompletion(File apkFile, UpdateType updateType) {
        // 下载完成后停止网络监控
        stopNetworkMonitoringSafely();

        // 验证 APK 文件
        if (!verifyApkFile(apkFile)) {
            safeCallbackError("APK文件验证失败");
            // 删除无效文件
            deleteInvalidApk(apkFile, "APK文件验证失败");
            // 显示错误提示
            showUpdateErrorDialog("更新包验证失败", "下载的更新包文件已损坏或不完整，请重新下载更新。");
            return;
        }

        // 版本兼容性检查 - 阻止版本号低于当前版本的APK安装
        if (!checkVersionCompatibility(apkFile)) {
            safeCallbackError("新版本号低于当前版本，禁止降级安装");
            // 删除无效文件
            deleteInvalidApk(apkFile, "版本号过低");
            // 显示错误提示
            showUpdateErrorDialog("版本号异常", "下载的更新包版本号低于当前已安装的版本，无法进行降级安装，请联系客服处理。");
            return;
        }

        // 签名兼容性检查 - 在下载完成后就验证
        if (!checkSignatureCompatibility(apkFile)) {
            safeCallbackError("APK签名与当前应用不一致，无法覆盖安装");
            // 删除无效文件
            deleteInvalidApk(apkFile, "签名不一致");
            // 显示错误提示
            showUpdateErrorDialog("签名校验失败", "下载的更新包签名与当前应用不一致，无法进行覆盖安装，请联系客服处理。");
            return;
        }

        // 根据更新类型处理
        switch (updateType) {
            case PRE_UPDATE:
                // Pre-updates are only recorded, not installed; a later install clears the record
                // in clearAllUpdateCachesAfterInstallSuccess.
                handlePreUpdate(apkFile);
                break;

            case FORCE_UPDATE:
            case OPTIONAL_UPDATE:
                installApk(apkFile);
                break;

            default:
                LeLanLog.w("AppUpdateManager" + "未知的更新类型: " + updateType);
                break;
        }
    }
    
    /**
     * 处理预更新
     */
    private void handlePreUpdate(File apkFile) {
        // Stores the APK path and save time in the "app_update" preferences with asynchronous
        // apply.
        SharedPreferences sp = mContext.getSharedPreferences("app_update", Context.MODE_PRIVATE);
        sp.edit()
                .putString("pre_update_file", apkFile.getAbsolutePath())
                .putLong("pre_update_time", System.currentTimeMillis())
                .apply();
        LeLanLog.i("AppUpdateManager" + "预更新文件已保存: " + apkFile.getAbsolutePath());
    }

    /**
     * 清除下载的APK文件和所有相关缓存
     * 在版本号校验失败、签名不兼容等情况下调用，彻底清理缓存
     * @param apkFile 无效的APK文件
     * @param reason 清除原因
     */
    private void deleteInvalidApk(File apkFile, String reason) {
        // Deletes the file and asks ChunkDownloadManager to clear the state for the current URL.
        // The sy_update_cache record is left, but tryInstallFromCacheBeforeDownload then finds the
        // file missing and falls back to downloading.
        try {
            // 1. 删除APK文件
            if (apkFile != null && apkFile.exists()) {
                if (apkFile.delete()) {
                    LeLanLog.i("AppUpdateManager" + "已删除无效APK文件: " + apkFile.getAbsolutePath() + ", 原因: " + reason);
                } else {
                    LeLanLog.w("AppUpdateManager" + "删除无效APK文件失败: " + apkFile.getAbsolutePath());
                }
            }

            // 2. 清理下载状态（使用ChunkDownloadManager的清理方法）
            if (mDownloadUrl != null && !mDownloadUrl.isEmpty()) {
                ChunkDownloadManager.clearDownloadCacheStatic(mContext, mDownloadUrl);
                LeLanLog.i("AppUpdateManager" + "已清理下载缓存状态");
            }
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "删除无效APK文件错误: "));
        }
    }

    /**
     * 显示更新错误弹窗
     * 强更：确认后退出游戏；弱更/预更：保存关闭状态并关闭页面
     */
    private void showUpdateErrorDialog(String title, String message) {
        // Posted to the main looper. A force update exits the app, whether from the button, a
        // missing Activity or a failure to show the dialog. Other types save the close state and
        // finish the page, or do nothing when no Activity is alive.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Activity activity = getAliveActivity();
                if (activity == null) {
                    LeLanLog.w("AppUpdateManager" + "Activity不可用，无法显示更新错误弹窗");
                    if (mCurrentUpdateType == UpdateType.FORCE_UPDATE) {
                        pauseUpdate();
                        exitApplication();
                    }
                    return;
                }
                WarningDialog dialog = new WarningDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("", null)
                        .setNegativeButton("确认", view -> {
                            if (mCurrentUpdateType == UpdateType.FORCE_UPDATE) {
                                // 强更：验证失败后退出应用
                                LeLanLog.i("AppUpdateManager" + "强更：用户确认更新错误，退出游戏");
                                pauseUpdate();
                                exitApplication();

                            } else {
                                // 弱更/预更：保存关闭状态并关闭页面
                                LeLanLog.i("AppUpdateManager" + "弱更/预更：用户确认更新错误，缓存数据并关闭页面");
                                saveWeakUpdateCloseState();
                                Activity act = getAliveActivity();
                                if (act != null) {
                                    act.finish();
                                }
                            }
                        })
                        .create();
                // Not cancelable, so the back key cannot dismiss it without the confirm action.
                dialog.setCancelable(false);
                dialog.show();
                // Runs after show(); the only visible button is then the negative "确认".
                hidePositiveButton(dialog);
            } catch (Exception e) {
                ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "显示更新错误弹窗失败: "));
                if (mCurrentUpdateType == UpdateType.FORCE_UPDATE) {
                    pauseUpdate();
                    exitApplication();
                } else {
                    saveWeakUpdateCloseState();
                    Activity act = getAliveActivity();
                    if (act != null) {
                        act.finish();
                    }
                }
            }
        });
    }

    /**
     * Looks the button id up through the context stored by the constructor. A missing view or a
     * lookup failure leaves the button visible and only logs.
     */
    private void hidePositiveButton(WarningDialog dialog) {
        try {
            View positiveButton = dialog.findViewById(ResourceUtil.getId(AppUpdateConfigs.AppUpdateContext, "dialog_button_positive"));
            if (positiveButton != null) {
                positiveButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LeLanLog.w("AppUpdateManager" + "隐藏按钮失败: " + e.getMessage());
        }
    }

    /**
     * 下载前尝试从缓存安装
     *
     * 工作流程：
     * 1. 检查缓存：是否存在且与当前下载地址匹配
     * 2. 验证缓存包：
     *    - 文件是否存在且非空
     *    - 目标版本是否一致
     *    - 远端大小与缓存大小是否一致
     * 3. 验证通过 → 从缓存安装；否则返回 false 继续下载
     *
     * @param downloadUrl 下载地址
     * @param updateType 更新类型
     * @return true表示缓存包有效并已安装，false表示需要继续下载
     */
    private boolean tryInstallFromCacheBeforeDownload(String downloadUrl, UpdateType updateType) {
        // Requires a cached record for exactly this URL, an existing non-empty file, equal
        // non-null target versions, and a matching remote size. A null mTargetVersion therefore
        // always skips the cache.
        try {
            // 第1步：检查缓存信息
            SharedPreferences sp = mContext.getSharedPreferences("sy_update_cache", Context.MODE_PRIVATE);
            String cachedUrl = sp.getString("cached_url", null);
            String cachedPath = sp.getString("cached_path", null);
            long cachedSize = sp.getLong("cached_size", 0);
            String cachedTargetVer = sp.getString("cached_target_ver", null);
            
            // 快速检查：缓存是否存在且URL匹配
            if (cachedUrl == null || cachedPath == null || !downloadUrl.equals(cachedUrl)) {
                return false;
            }
            
            // 第2步：验证缓存包是否存在
            File cachedApk = new File(cachedPath);
            if (!cachedApk.exists() || cachedApk.length() <= 0) {
                return false;
            }
            
            // 第3步：目标版本检查
            boolean versionMatch = mTargetVersion != null && cachedTargetVer != null && mTargetVersion.equals(cachedTargetVer);
            
            
            // 第4步：大小检查（通过 HEAD 请求获取远端长度）
            long remoteLen = getRemoteContentLength(downloadUrl);
            // An unknown or failed remote length (0 or less) is accepted. Example: cached
            // 52,000,000 bytes with remote -1 or 52,000,000 passes, while remote 53,000,000 forces
            // a new download.
            boolean sizeOk = (remoteLen <= 0) || (remoteLen == cachedSize);

            if (!versionMatch) {
                LeLanLog.i("AppUpdateManager" + "目标版本不一致，忽略缓存安装，继续走下载。cached=" + cachedTargetVer + ", current=" + mTargetVersion);
                return false;
            }
            if (!sizeOk) {
                LeLanLog.i("AppUpdateManager" + "远端大小与缓存大小不一致，忽略缓存安装。remote=" + remoteLen + ", cached=" + cachedSize);
                return false;
            }
            
            // 都通过，直接安装
            LeLanLog.i("AppUpdateManager" + "包维度校验通过，直接从缓存安装: " + cachedPath);
            // A true result means the completion flow ran on the cached file; if verification
            // fails there, it shows its own dialog and the caller does not fall back to
            // downloading.
            if (installFromCache(cachedPath, updateType)) {
                return true;
            } else {
                // 安装失败，继续正常下载
                return false;
            }
            
        } catch (Exception e) {
            LeLanLog.w("AppUpdateManager" + "tryInstallFromCacheBeforeDownload error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 通过HEAD请求获取远端 Content-Length，失败返回-1
     */
    private long getRemoteContentLength(String url) {
        // HEAD request with 5-second connect and read timeouts. Only HTTP 200 yields a length,
        // which can itself be -1 when the header is missing; any other status or error returns -1.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Android)");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? conn.getContentLengthLong()
                        : conn.getContentLength();
            }
        } catch (Exception e) {
            LeLanLog.w("AppUpdateManager" + "getRemoteContentLength error: " + e.getMessage());
        } finally {
            try { if (conn != null) conn.disconnect(); } catch (Exception ignore) {}
        }
        return -1;
    }

    /**
     * 从缓存中安装APK
     * 流程：设置更新类型 → 复用下载完成后的校验与安装流程
     *
     * @param apkPath 缓存中的APK文件路径
     * @param updateType 更新类型（用于安装流程选择）
     * @return true表示安装已触发，false表示失败
     */
    public boolean installFromCache(String apkPath, UpdateType updateType) {
        // Returns false only for an empty path or a missing file; otherwise it runs
        // handleUpdateCompletion and returns true whatever that flow decides.
        if (apkPath == null || apkPath.isEmpty()) {
            LeLanLog.e("AppUpdateManager" + "installFromCache: APK文件路径为空");
            return false;
        }
        
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            LeLanLog.e("AppUpdateManager" + "installFromCache: APK文件不存在: " + apkPath);
            return false;
        }

        LeLanLog.i("AppUpdateManager" + "installFromCache: 从缓存安装APK, 类型: " + updateType + ", 路径: " + apkPath);

        // 设置当前更新类型
        mCurrentUpdateType = updateType;

        // Set before the completion flow, so shouldHandleNetworkEvents ignores disconnects from
        // this point while the file exists.
        mDownloadedApkFile = apkFile;

        // 在handleUpdateCompletion中进行签名/版本校验和安装触发
        handleUpdateCompletion(apkFile, updateType);

        return true;
    }

    /**
     * 暂停更新
     */
    public void pauseUpdate() {
        // The manager is paused only while it reports downloading, but the monitor is stopped in
        // every case.
        if (mDownloadManager != null && mDownloadManager.isDownloading()) {
            mPausedAtMs = System.currentTimeMillis();
            mDownloadManager.pauseDownload();
            LeLanLog.i("AppUpdateManager" + "下载已暂停");
        }
        // 停止网络检查
        stopNetworkMonitoringSafely();
    }

    /**
     * 释放资源
     */
    public void release() {
        // 暂停下载并保留缓存
        pauseUpdate();
        // 停止监控并释放
        try {
            if (appNetCheckMonitorUtils != null) {
                appNetCheckMonitorUtils.release();
            }
        } catch (Exception ignored) {
        }
        appNetCheckMonitorUtils = null;
        // 注销安装结果接收器
        unregisterInstallReceiver();
        // 释放所有引用，避免泄漏
        mCallbackRef = null;
        mDownloadManager = null;
        mActivityRef = null;

        mIsNetworkDialogShowing = false;
    }

    /**
     * 获取当前更新类型
     */
    public boolean isForceUpdate() {
        // Reflects the latest startUpdate, installFromCache or restored pending install, not
        // necessarily the type of the file now on disk.
        return mCurrentUpdateType == UpdateType.FORCE_UPDATE;
    }
    
    public boolean isOptionalUpdate() {
        return mCurrentUpdateType == UpdateType.OPTIONAL_UPDATE;
    }
    
    public boolean isPreUpdate() {
        return mCurrentUpdateType == UpdateType.PRE_UPDATE;
    }
    
    /**
     * 检查是否正在安装APK
     */
    public boolean isInstallingApk() {
        return mIsInstallingApk;
    }

    /**
     * 获取缓存的更新类型
     * @param context 上下文
     * @return 缓存的更新类型（0=未知, 1=强制, 2=非强制, 3=预更新, -1=无缓存）
     */
    public static int getCachedUpdateType(Context context) {
        // Returns -1 when nothing is stored; 0 means a record was saved with a null type.
        try {
            SharedPreferences prefs = context.getSharedPreferences(CACHE_UPDATE_TYPE_PREFS, Context.MODE_PRIVATE);
            return prefs.getInt(KEY_CACHED_UPDATE_TYPE, -1);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "getCachedUpdateType error: "));
            return -1;
        }
    }

    /**
     * 获取缓存的下载URL
     * @param context 上下文
     * @return 缓存的下载URL，如果没有则返回null
     */
    public static String getCachedDownloadUrl(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(CACHE_UPDATE_TYPE_PREFS, Context.MODE_PRIVATE);
            return prefs.getString(KEY_CACHED_DOWNLOAD_URL, null);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "getCachedDownloadUrl error: "));
            return null;
        }
    }

    /**
     * 清除缓存的更新类型
     * @param context 上下文
     */
    public static void clearCachedUpdateType(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(CACHE_UPDATE_TYPE_PREFS, Context.MODE_PRIVATE);
            // commit() writes synchronously, so a check run right after this call already sees the
            // record gone.
            prefs.edit()
                .remove(KEY_CACHED_UPDATE_TYPE)
                .remove(KEY_CACHED_DOWNLOAD_URL)
                .commit();
            LeLanLog.i("AppUpdateManager" + "清除缓存更新类型记录");
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "clearCachedUpdateType error: "));
        }
    }


    /**
     * 根据下载URL和更新类型检查缓存，不匹配时清理
     * @param context 上下文
     * @param currentUpdateType 当前更新类型
     * @param currentDownloadUrl 当前下载URL
     */
    public static void checkAndClearMismatchedCacheWithUrl(Context context, int currentUpdateType, String currentDownloadUrl) {
        // With no record, it clears this URL's chunk cache only when that cache is of type 1 or 2
        // and differs from the current type. A type-3 record is always kept. A type 1 or 2 record
        // is cleared when the URL differs or the type differs, and only the record is dropped when
        // no file exists. Other record values do nothing.
        try {
            // 1. 读取缓存的更新类型和下载URL
            int cachedUpdateType = getCachedUpdateType(context);
            String cachedDownloadUrl = getCachedDownloadUrl(context);

            LeLanLog.i("AppUpdateManager" + "检查缓存(带URL): 当前更新类型=" + currentUpdateType +
                      ", 当前下载URL=" + currentDownloadUrl +
                      ", 缓存更新类型=" + cachedUpdateType +
                      ", 缓存URL=" + cachedDownloadUrl);

            // 2. 无缓存记录
            if (cachedUpdateType == -1 || cachedDownloadUrl == null || cachedDownloadUrl.isEmpty()) {
                // 无缓存记录时：
                // - URL为空：无需清理
                // - URL不为空：根据该URL缓存文件记录的更新类型判断是否清理
                if (currentDownloadUrl == null || currentDownloadUrl.isEmpty()) {
                    LeLanLog.i("AppUpdateManager" + "没有缓存记录且没有当前下载URL，无需清理");
                    return;
                }
                ChunkDownloadManager.CacheInfo cacheInfo =
                    ChunkDownloadManager.checkDownloadCache(context, currentDownloadUrl, null);

                if (cacheInfo != null && cacheInfo.downloadedSize > 0) {
                    int urlCacheUpdateType = cacheInfo.updateType;
                    LeLanLog.i("AppUpdateManager" + "从缓存文件读取更新类型: " + urlCacheUpdateType);

                    // 强更/非强更缓存且与当前类型不同时清除，其余保留
                    boolean shouldClearByType = (urlCacheUpdateType == 1 || urlCacheUpdateType == 2) &&
                                                urlCacheUpdateType != currentUpdateType;

                    if (shouldClearByType) {
                        LeLanLog.i("AppUpdateManager" + "缓存文件的更新类型(" + urlCacheUpdateType + ")与当前类型(" +
                                  currentUpdateType + ")不匹配，清除缓存");
                        ChunkDownloadManager.clearDownloadCacheStatic(context, currentDownloadUrl);
                        LeLanLog.i("AppUpdateManager" + "缓存已清理完成（基于缓存文件的更新类型）");
                    } else {
                        LeLanLog.i("AppUpdateManager" + "缓存文件的更新类型匹配或为预更新，保留");
                    }
                } else {
                    LeLanLog.i("AppUpdateManager" + "没有缓存记录且没有缓存文件，无需清理");
                }
                return;
            }

            // 3. 预更新缓存不清理
            if (cachedUpdateType == 3) {
                LeLanLog.i("AppUpdateManager" + "预更新缓存，保留不清理");
                return;
            }

            // 4. 根据文件存在性、URL匹配性和更新类型判断是否清理
            if (cachedUpdateType == 1 || cachedUpdateType == 2) {
                // 检查缓存文件是否存在
                ChunkDownloadManager.CacheInfo cacheInfo =
                    ChunkDownloadManager.checkDownloadCache(context, cachedDownloadUrl, null);
                boolean cacheFileExists = (cacheInfo != null && cacheInfo.downloadedSize > 0);

                // 检查URL是否相同
                boolean urlMatches = cachedDownloadUrl.equals(currentDownloadUrl);

                LeLanLog.i("AppUpdateManager" + "缓存验证: 文件存在=" + cacheFileExists + ", URL匹配=" + urlMatches);

                boolean shouldClear = false;
                String clearReason = "";

                if (cacheFileExists && currentDownloadUrl != null && !urlMatches) {
                    shouldClear = true;
                    clearReason = "下载URL不匹配（不是同一个文件）";
                } else if (cacheFileExists && (currentUpdateType == 0 || currentUpdateType != cachedUpdateType)) {
                    shouldClear = true;
                    clearReason = "更新类型不匹配";
                } else if (!cacheFileExists) {
                    // 没有缓存文件：只清除缓存类型记录
                    clearCachedUpdateType(context);
                    LeLanLog.i("AppUpdateManager" + "清除无效的缓存类型记录");
                }

                if (shouldClear) {
                    LeLanLog.i("AppUpdateManager" + "需要清理缓存，原因: " + clearReason);
                    ChunkDownloadManager.clearDownloadCacheStatic(context, cachedDownloadUrl);
                    clearCachedUpdateType(context);
                    LeLanLog.i("AppUpdateManager" + "缓存已清理完成");
                } else if (cacheFileExists) {
                    // 文件存在 + URL匹配 + 类型匹配：保留
                    LeLanLog.i("AppUpdateManager" + "缓存有效，保留");
                }
            }

        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "checkAndClearMismatchedCacheWithUrl error: "));
        }
    }

    /**
     * 保存更新类型和下载URL到缓存
     * @param updateType 更新类型
     */
    private void saveCachedUpdateType(UpdateType updateType) {
        // Synchronous commit, so the record is on disk before the download starts or before
        // handleInstallCancelled continues. The URL stored is the mDownloadUrl field.
        try {
            SharedPreferences prefs = mContext.getSharedPreferences(CACHE_UPDATE_TYPE_PREFS, Context.MODE_PRIVATE);
            int updateTypeInt = updateTypeToInt(updateType);
            // 使用commit()同步写入
            prefs.edit()
                .putInt(KEY_CACHED_UPDATE_TYPE, updateTypeInt)
                .putString(KEY_CACHED_DOWNLOAD_URL, mDownloadUrl)
                .commit();

            LeLanLog.i("AppUpdateManager" + "保存缓存更新类型: " + updateType + " (" + updateTypeInt + "), URL: " + mDownloadUrl);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "saveCachedUpdateType error: "));
        }
    }

    /**
     * 清除下载的APK文件和所有下载状态缓存
     */
    public void clearDownloadedApkAndCache() {
        // Clears state for the current URL, then deletes every file named by a "_path" key in the
        // "download_state" preferences before clearing that whole file. The last step deletes
        // mDownloadedApkFile and resets the installing flag, even if an earlier step failed.
        LeLanLog.i("AppUpdateManager" + "清除下载的APK和缓存");

        try {
            if (mContext != null) {
                // 1. 先通过URL清理当前下载的缓存
                if (mDownloadUrl != null && !mDownloadUrl.isEmpty()) {
                    ChunkDownloadManager.clearDownloadCacheStatic(mContext, mDownloadUrl);
                }

                // 2. 遍历清理所有包含APK路径的SharedPreferences条目，确保没有残留
                SharedPreferences prefs = mContext.getSharedPreferences("download_state", Context.MODE_PRIVATE);
                Map<String, ?> allPrefs = prefs.getAll();

                for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
                    String key = entry.getKey();
                    // 检查所有以"_path"结尾的键（即下载路径记录）
                    if (key.endsWith("_path")) {
                        String apkPath = (String) entry.getValue();
                        if (apkPath != null && !apkPath.isEmpty()) {
                            File apkFile = new File(apkPath);
                            if (apkFile.exists()) {
                                boolean deleted = apkFile.delete();
                                LeLanLog.i("AppUpdateManager" + "安装成功后，主动清理残留APK文件: " + apkPath + ", 结果: " + deleted);
                            }
                        }
                    }
                }

                // 3. 清空所有下载状态记录
                prefs.edit().clear().apply();
            }
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "清理下载缓存异常: "));
        }

        // 删除APK文件
        if (mDownloadedApkFile != null && mDownloadedApkFile.exists()) {
            if (mDownloadedApkFile.delete()) {
                LeLanLog.i("AppUpdateManager" + "已删除APK文件: " + mDownloadedApkFile.getAbsolutePath());
            }
            mDownloadedApkFile = null;
        }

        // 重置安装状态
        mIsInstallingApk = false;
    }

    /**
     * 弱更关闭时保存config_id和关闭状态到SharedPreferences
     */
    private void saveWeakUpdateCloseState() {
        // Writes a JSON object with config_id and is_close true under AppUpdateConfigs.weakTag;
        // nothing is written when the update bean or its data is absent.
        try {
            if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null &&
                AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {

                int configId = AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getConfig_id();
                JSONObject js = new JSONObject();
                js.put("config_id", configId);
                js.put("is_close", true);

                SharedPreferencesUtils.setParam(mContext, AppUpdateConfigs.weakTag, js.toString());
                LeLanLog.i("AppUpdateManager" + "已保存弱更新关闭状态，config_id: " + configId);
            }
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "保存弱更新关闭状态失败: "));
        }
    }

    /**
     * 显示存储空间不足弹窗，用户确认后退出游戏
     */
    private void showStorageInsufficientDialog() {
        // Every path ends in exit: a missing Activity, the confirm button, or a failure to show
        // the dialog.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Activity activity = getAliveActivity();
                if (activity == null) {
                    LeLanLog.w("AppUpdateManager" + "Activity不可用，无法显示存储空间不足弹窗");
                    pauseUpdate();
                    exitApplication();
                    return;
                }
                WarningDialog dialog = new WarningDialog.Builder(activity)
                        .setTitle("存储空间不足")
                        .setMessage("存储空间不足，请清理存储空间后重试")
                        .setPositiveButton("", null)
                        .setNegativeButton("确认", view -> {
                            // 用户确认后，始终退出游戏
                            LeLanLog.i("AppUpdateManager" + "用户确认存储空间不足提示，退出游戏");
                            pauseUpdate();
                            exitApplication();
                        })
                        .create();
                dialog.setCancelable(false);
                dialog.show();
                hidePositiveButton(dialog);
            } catch (Exception e) {
                ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "显示存储空间不足弹窗失败: "));
                pauseUpdate();
                exitApplication();
            }
        });
    }

    /**
     * 显示网络警告弹窗
     * 用户可选择退出游戏，或在网络恢复后重新连接继续下载
     */
    private void showNetworkWarningDialog() {
        // 非下载中状态不弹窗
        if (!shouldHandleNetworkEvents()) {
            LeLanLog.i("AppUpdateManager" + "非下载中状态，跳过网络弹窗");
            return;
        }

        // Manager内去重：同时只允许显示一个网络弹窗
        if (mIsNetworkDialogShowing) {
            LeLanLog.i("AppUpdateManager" + "网络弹窗已在显示，跳过重复弹窗");
            return;
        }

        // 无有效Activity不弹窗
        if (getAliveActivity() == null) {
            LeLanLog.w("AppUpdateManager" + "Activity不可用，无法显示网络警告弹窗");
            return;
        }

        mIsNetworkDialogShowing = true;

        // 通知UI层：网络断开
        if (shouldHandleNetworkEvents()) {
            safeCallbackNetworkDisconnected();
        }

        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Activity activity = getAliveActivity();
                if (activity == null) {
                    LeLanLog.w("AppUpdateManager" + "Activity已不可用，取消显示网络警告弹窗");
                    mIsNetworkDialogShowing = false;
                    return;
                }
                Dialog dialog = new WarningDialog.Builder(activity)
                        .setTitle("温馨提醒")
                        .setMessage("当前网络不可用，请您检测网络，再进行重试！")
                        .setPositiveButton("退出游戏", view -> {
                            mIsNetworkDialogShowing = false;
                            // 用户主动退出：直接退出，不再继续下载
                            LeLanLog.i("AppUpdateManager" + "用户点击退出游戏，暂停下载并保存进度");
                            pauseUpdate();
                            exitApplication();
                        })
                        .setNegativeButton("重新连接", view -> {
                            // The flag is cleared first, so the recursive call when still offline
                            // passes the dedupe guard and shows a new dialog.
                            mIsNetworkDialogShowing = false;
                            // 先判断网络是否真的恢复了
                            if (!DeviceUtils.isNetworkAvailable(mContext)) {
                                // 网络还是没恢复，再弹一次弹窗提醒用户
                                showNetworkWarningDialog();
                            } else {
                                // 网络已恢复，自动恢复下载
                                LeLanLog.i("AppUpdateManager" + "网络已恢复，自动恢复下载");
                                // 通知UI层：网络恢复
                                if (shouldHandleNetworkEvents()) {
                                    safeCallbackNetworkRestored();
                                }

                                // 自动恢复下载
                                if (mDownloadManager != null) {
                                    // 重新启动网络监控
                                    if (appNetCheckMonitorUtils != null) {
                                        appNetCheckMonitorUtils.startMonitoring();
                                    }
                                    // Resumes on the existing manager with the current type, after
                                    // restarting the monitor that pauseUpdate or completion may
                                    // have stopped.
                                    mDownloadManager.startDownload(createDownloadCallback(mCurrentUpdateType));

                                } else {
                                    LeLanLog.e("AppUpdateManager" + "下载管理器为空，无法恢复下载");
                                    safeCallbackError("下载管理器未初始化");
                                }
                            }
                        })
                        .create();
                // Not cancelable: only the two buttons, or a failure while building, clear
                // mIsNetworkDialogShowing.
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "显示网络警告弹窗失败: "));
                mIsNetworkDialogShowing = false;
            }
        });
    }


    /**
     * 退出游戏：暂停下载、停止监控、关闭页面并结束进程
     */
    private void exitApplication() {
        // Pauses the download, stops monitoring, pauses the manager again even if it reports not
        // downloading, then moves the task back and finishes the page. About 100 ms later it kills
        // the process.
        try {
            // 防重入：避免多次点击/多线程回调触发
            if (mExitRequested) return;
            mExitRequested = true;

            // 1) 先暂停下载并保存进度
            try {
                pauseUpdate();
            } catch (Exception ignored) {
            }

            // 2) 停止网络监控
            try {
                stopNetworkMonitoringSafely();
            } catch (Exception ignored) {
            }

            // 3) 停止后台下载
            try {
                if (mDownloadManager != null) {
                    mDownloadManager.pauseDownload();
                }
            } catch (Exception ignored) {
            }

            // 4) 将任务移到后台并结束页面
            final Activity aliveActivity = getAliveActivity();
            // Both runnables go to the same main-thread handler, so the finish step always runs
            // before the kill step, which is queued at least 100 ms later.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (aliveActivity == null) return;
                        try {
                            aliveActivity.moveTaskToBack(true);
                        } catch (Exception ignored) {
                            // ignore
                        }
                        try {
                            // finishAffinity closes every activity in the task; plain finish is
                            // tried only if that call throws.
                            aliveActivity.finishAffinity();
                        } catch (Exception ignored) {
                            try {
                                aliveActivity.finish();
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            // 5) 兜底：延迟强制结束进程
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } catch (Exception ignored) {
                    }
                }
            }, 100);
        } catch (Exception e) {
            // If the setup itself throws, the process is killed at once without finishing the
            // page.
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "exitApplication error: "));
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception ignored) {
            }
        }
    }
    
    /**
     * 返回到对应的更新页
     * @param updateType 1=强更页，2=弱更页
     */
    private void returnToUpdatePage(int updateType) {
        // Code 1 opens StrongUpdateActivity and 2 opens WeakUpdateActivity; other codes only log.
        // Version, content and URL are attached only when non-empty, and the URL falls back to
        // mDownloadUrl.
        try {
            Activity activity = getAliveActivity();
            if (activity == null) {
                LeLanLog.w("AppUpdateManager" + "returnToUpdatePage: no alive activity, cannot return to update page");
                return;
            }

            // 从 AppUpdateCallManager 获取完整更新信息
            String appVersion = null;
            String updateContent = null;
            String downloadUrl = null;
            try {
                AppUpdateCallManager callManager = AppUpdateCallManager.getInstance();
                appVersion = callManager.getTargetVersionName();
                updateContent = callManager.getUpdateContent();
                downloadUrl = callManager.getDownloadUrl();

                // 兜底：如果从 AppUpdateCallManager 获取不到 downloadUrl，用 mDownloadUrl
                if (downloadUrl == null || downloadUrl.isEmpty()) {
                    if (mDownloadUrl != null) {
                        downloadUrl = mDownloadUrl;
                    }
                }
            } catch (Exception e) {
                LeLanLog.w("AppUpdateManager" + "returnToUpdatePage: failed to get update info from AppUpdateCallManager: " + e.getMessage());
            }

            // 根据更新类型选择目标Activity
            Intent intent = null;
            if (updateType == 1) {
                intent = new Intent(activity, StrongUpdateActivity.class);
            } else if (updateType == 2) {
                intent = new Intent(activity, WeakUpdateActivity.class);
            } else {
                LeLanLog.w("AppUpdateManager" + "returnToUpdatePage: unknown update type: " + updateType);
                return;
            }

            // 附带更新信息，供更新页重建时使用
            if (appVersion != null && !appVersion.isEmpty()) {
                intent.putExtra("app_version", appVersion);
            }
            if (updateContent != null && !updateContent.isEmpty()) {
                intent.putExtra("update_content", updateContent);
            }
            if (downloadUrl != null && !downloadUrl.isEmpty()) {
                intent.putExtra("download_url", downloadUrl);
            }

            // SINGLE_TOP + REORDER_TO_FRONT：已存在的更新页移到前台
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            activity.startActivity(intent);

            // 当前为 ScheduleUpdataActivity 时结束该中转页
            if (activity instanceof ScheduleUpdataActivity) {
                activity.finish();
            }

            LeLanLog.i("AppUpdateManager" + "returned to update page, updateType=" + updateType);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "returnToUpdatePage error: "));
        }
    }


    /**
     * 处理安装取消事件
     * 根据更新类型执行不同的返回逻辑：
     * - 强更(FORCE_UPDATE)：保留缓存，返回更新页
     * - 非强更(OPTIONAL_UPDATE）：保留缓存，返回更新页
     * - 预更(PRE_UPDATE)：保留缓存，退出应用
     */
    public void handleInstallCancelled() {

        // 保存缓存更新类型（保留，不清除）
        saveCachedUpdateType(mCurrentUpdateType);

        // The type record has just been re-saved synchronously, so a later
        // checkAndClearMismatchedCacheWithUrl sees a matching record and keeps the APK for another
        // attempt.
        mIsInstallingApk = false;

        // 强更/非强更：保留缓存，返回更新页
        if (mCurrentUpdateType == UpdateType.FORCE_UPDATE) {
            LeLanLog.i("AppUpdateManager" + "强更新安装被取消，保留缓存并返回到更新页");
            returnToUpdatePage(1);
            return;
        } else if (mCurrentUpdateType == UpdateType.OPTIONAL_UPDATE) {
            LeLanLog.i("AppUpdateManager" + "弱更新安装被取消，保留缓存并返回到更新页");
            returnToUpdatePage(2);
            return;
        } else {
            // 预更：退出应用，不清除APK和缓存信息
            LeLanLog.i("AppUpdateManager" + "预更新安装被取消，保留缓存并退出应用");
            exitApplication();
        }
    }

    /**
     * 检查用户是否主动取消了安装（读取后清除标记）
     * @param context 上下文
     * @return true表示用户取消了安装
     */
    public static boolean isInstallCancelled(Context context) {
        // Read-and-clear flag: the first call after markInstallCancelled returns true, and later
        // calls return false until it is set again.
        try {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                    "sy_update_install", Context.MODE_PRIVATE);
            boolean cancelled = prefs.getBoolean("install_cancelled", false);
            if (cancelled) {
                // 检测到后清除标记，防止重复处理；APK缓存不清除
                prefs.edit().remove("install_cancelled").apply();
            }
            return cancelled;
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "isInstallCancelled error: "));
            return false;
        }
    }

    /**
     * 标记用户主动取消了安装
     * @param context 上下文
     */
    public static void markInstallCancelled(Context context) {
        // Sets the one-shot flag that isInstallCancelled consumes; asynchronous apply, so a read
        // in the same instant sees the in-memory value.
        try {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                    "sy_update_install", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("install_cancelled", true).apply();
            LeLanLog.i("AppUpdateManager" + "markInstallCancelled: 已标记安装取消");
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "markInstallCancelled error: "));
        }
    }

    /**
     * 标记待安装清理：记录目标版本、更新类型和下载地址
     */
    public static void markPendingInstallCleanup(Context context, String targetVersion, int updateType, String downloadUrl) {
        // Null version or URL is stored as an empty string, which
        // performConditionalCleanupOnStartup treats as unknown.
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS_INSTALL_CLEANUP, Context.MODE_PRIVATE);
            sp.edit()
              .putBoolean(KEY_PENDING, true)
              .putString(KEY_TARGET_VERSION, targetVersion == null ? "" : targetVersion)
              .putInt(KEY_UPDATE_TYPE, updateType)
              .putString(KEY_DOWNLOAD_URL, downloadUrl == null ? "" : downloadUrl)
              .apply();
        } catch (Exception ignored) {}
    }

    /**
     * 启动时基于标记进行清理：若当前版本已>=目标版本，则清理；否则只清除标记
     */
    public static void performConditionalCleanupOnStartup(Context context) {
        // With the pending flag set, it compares the installed versionName with the target.
        // Example: target "2.3.0", installed "2.3.0", clears caches and the marker; installed
        // "2.2.9" only drops the pending flag and keeps the caches.
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS_INSTALL_CLEANUP, Context.MODE_PRIVATE);
            boolean pending = sp.getBoolean(KEY_PENDING, false);
            int updateType = sp.getInt(KEY_UPDATE_TYPE, 0);
            String url = sp.getString(KEY_DOWNLOAD_URL, "");
            String target = sp.getString(KEY_TARGET_VERSION, "");
            if (!pending) {
                return;
            }
            String current = "";
            try {
                current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {}
            // A missing or empty installed versionName counts as not yet updated, so caches are
            // kept.
            boolean shouldClear = !TextUtils.isEmpty(target)
                    && !TextUtils.isEmpty(current)
                    && isVersionGreaterOrEqual(current, target);

            if (!shouldClear) {
                // 未达到目标版本：清除pending标志，保留缓存
                sp.edit().putBoolean(KEY_PENDING, false).apply();
                return;
            }

            // 预更：只清除下载缓存
            if (updateType == 3) {
                if (!TextUtils.isEmpty(url)) {
                    ChunkDownloadManager.clearDownloadCacheStatic(context, url);
                } else {
                    ChunkDownloadManager.clearDownloadCacheByUpdateType(context, 3);
                }
                sp.edit().clear().apply();
                return;
            }

            // 非预更：清除下载缓存和缓存类型记录
            if (!TextUtils.isEmpty(url)) {
                ChunkDownloadManager.clearDownloadCacheStatic(context, url);
            }
            clearCachedUpdateType(context);

            sp.edit().clear().apply();
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "performConditionalCleanupOnStartup error: "));
        }
    }

    /**
     * 版本大于等于比较：支持 "x.y.z" 形式，解析失败时按字符串比较
     */
    private static boolean isVersionGreaterOrEqual(String current, String target) {
        // Compares dot-separated numbers, treating missing parts as 0: "1.2" against "1.2.0" is
        // equal, and "1.10" against "1.9" is greater. Non-numeric parts fall back to string order,
        // where "1.10-b" is less than "1.9-b".
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(target)
                || "null".equalsIgnoreCase(current) || "null".equalsIgnoreCase(target)) {
            return false;
        }
        if (current.equals(target)) {
            return true;
        }
        try {
            String[] cur = current.split("\\.");
            String[] tgt = target.split("\\.");
            int n = Math.max(cur.length, tgt.length);
            for (int i = 0; i < n; i++) {
                int c = i < cur.length ? Integer.parseInt(cur[i]) : 0;
                int t = i < tgt.length ? Integer.parseInt(tgt[i]) : 0;
                if (c > t) return true;
                if (c < t) return false;
            }
            return true; // 相等
        } catch (Exception e) {
            return current.compareTo(target) >= 0;
        }
    }

    /**
     * 获取Activity引用（带有效性检查）
     */
    private Activity getAliveActivity() {
        // Returns null when the reference is cleared, collected, finishing or destroyed, so
        // dialogs never attach to a closing window.
        try {
            Activity activity = mActivityRef != null ? mActivityRef.get() : null;
            if (activity == null) return null;
            if (activity.isFinishing()) return null;
            if (activity.isDestroyed()) return null;
            return activity;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * 获取回调引用
     */
    private UpdateCallback getCallback() {
        try {
            return mCallbackRef != null ? mCallbackRef.get() : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    // 安全回调包装方法
    private void safeCallbackProgress(int progress, double speed, long downloadedSize, long totalSize,
                                      String downloadText, String speedText, String sizeText, String message) {
        // Each safeCallback wrapper reads the weak callback afresh and catches anything the UI
        // listener throws, so a failing listener cannot interrupt download or install flow.
        try {
            UpdateCallback callback = getCallback();
            if (callback != null) {
                callback.onDownloadProgress(progress, speed, downloadedSize, totalSize,
                        downloadText, speedText, sizeText, message);
            }
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "进度回调错误: "));
        }
    }

    private void safeCallbackCompleted(File downloadedFile) {
        try {
            UpdateCallback callback = getCallback();
            if (callback != null) callback.onDownloadCompleted(downloadedFile);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "完成回调错误: "));
        }
    }

    private void safeCallbackError(String error) {
        try {
            UpdateCallback callback = getCallback();
            if (callback != null) callback.onDownloadError(error);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "错误回调错误: "));
        }
    }

    private void safeCallbackInstallResult(boolean isInstalled, String status) {
        try {
            UpdateCallback callback = getCallback();
            if (callback != null) callback.onInstallResult(isInstalled, status);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "安装结果回调错误: "));
        }
    }

    private void safeCallbackNetworkDisconnected() {
        try {
            UpdateCallback callback = getCallback();
            if (callback != null) callback.onNetworkDisconnected();
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "网络断开回调错误: "));
        }
    }

    private void safeCallbackNetworkRestored() {
        try {
            UpdateCallback callback = getCallback();
            if (callback != null) callback.onNetworkRestored();
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "网络恢复回调错误: "));
        }
    }

    private void safeCallbackFileInfo(long fileSize) {
        try {
            UpdateCallback callback = getCallback();
            if (callback != null) callback.onFileInfo(fileSize);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AppUpdateManager" + "文件信息回调错误: "));
        }
    }

    // 公开的回调接口，与 listener 包中的 UpdateCallback 统一为同一类型
    public interface UpdateCallback extends com.taldalia.game.utils.strongUpdate.listener.UpdateCallback {
    }

    // 更新类型
    public enum UpdateType {
        /**
         * Stored codes come from updateTypeToInt, not from ordinals, so a new constant needs a
         * code there and a mapping in onHostResume.
         */
        FORCE_UPDATE,      // 强制更新
        OPTIONAL_UPDATE,   // 非强制更新
        PRE_UPDATE         // 预更新
    }

    /**
     * 上报更新失败日志（config_id = -1），完成后在主线程执行回调
     */
    public static void reportUpdateFailed(Context context, String logMessage, Runnable onComplete) {
        // onComplete runs synchronously when the context is null or the report call throws;
        // otherwise it is posted to the main looper only when uploadResult is invoked. The report
        // is sent with config_id -1.
        try {
            Context appContext = context != null ? context.getApplicationContext() : null;
            if (appContext == null) {
                if (onComplete != null) onComplete.run();
                return;
            }

            AppUpdateApiMananger.getInstance().reportUpdateLog(appContext, -1, logMessage,
                    new AppUpdateLogResultListener() {
                        @Override
                        public void uploadResult(AppLogBean updateLogBean) {
                            try {
                                if (onComplete != null) {
                                    new Handler(Looper.getMainLooper()).post(onComplete);
                                }
                            } catch (Exception ignore) {}
                        }
                    });
        } catch (Exception ignore) {
            if (onComplete != null) {
                try {
                    onComplete.run();
                } catch (Exception ignore2) {}
            }
        }
    }
}
