/*
 * Shows an update download screen. It reads the version, release notes, URL and update type from
 * the launching Intent, then starts a download at once through an AppUpdateManager it owns.
 * Download state lives in mDownloadStatus and isPaused. The lifecycle callbacks, the pause/resume
 * button and one reused UpdateCallback all read and write these two fields, and the callback
 * methods post their view changes to mMainHandler. Before each download, checkAndShowCacheInfo
 * either hands a finished cached APK to the manager for install or records the partial cache sizes
 * so onFileInfo can show them. onResume, onNewIntent and onStop handle returning from the system
 * installer, coming back after a cancelled install, and moving to the background.
 */
package com.taldalia.game.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.debug.ErrorLogHelper;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateManager;
import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;

import java.io.File;

/**
 * 更新下载页面。
 * <p>
 * 功能：显示下载进度、暂停/恢复按钮、缓存恢复与安装触发、从安装页面返回的处理。
 * </p>
 *
 * <p>更新类型由 {@code update_type} 决定：1 强制更新，2 选择更新，3 预更新。</p>
 *
 * @see AppUpdateManager
 */
public class ScheduleUpdataActivity extends BaseActivity {

    /**
     * Prefixed to most log messages and to the StringBuilder given to ErrorLogHelper, so entries
     * from this screen can be told apart.
     */
    private static final String TAG = "ScheduleUpdataActivity";

    // 下载状态常量
    private static final int DOWNLOAD_STATUS_IDLE = 0;
    /**
     * mDownloadStatus always holds one of these five values. IDLE is the starting value, and the
     * only place that sets it again is a failed cached install, just before the download is
     * retried.
     */
    private static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    private static final int DOWNLOAD_STATUS_PAUSED = 2;
    private static final int DOWNLOAD_STATUS_COMPLETED = 3;
    private static final int DOWNLOAD_STATUS_ERROR = 4;

    /** 点击防抖时间（毫秒） */
    private static final long CLICK_DEBOUNCE_TIME = 800;
    /** 暂停状态完成后的延迟时间（毫秒） */
    private static final long PAUSE_COMPLETE_DELAY = 300;

    /**
     * Refers to the activity itself. It is first used in onCreate, after the activity is attached,
     * for inflation, resource lookups and the cache checks.
     */
    private Context mContext = this;
    /**
     * Callback results and delayed steps are posted here so that view updates run on the main
     * thread. onDestroy removes every pending message from this handler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in initUpdateManager, which runs after initIntent, initView and initData. Lifecycle
     * methods null-check it before use.
     */
    private AppUpdateManager mUpdateManager;
    /**
     * Built once by getOrCreateUpdateCallback and passed to every startUpdate call, so first
     * starts, resumes and retries all report through the same object.
     */
    private AppUpdateManager.UpdateCallback mUpdateCallback;

    private RelativeLayout cardLayout;
    private TextView updateAppVersion, updateTitle, updateContent;
    private ImageView btnClose, btnPauseResume;
    private TextView tvDownloadSize, tvRemainingTime, tvProgressPercent;
    private ProgressBar progressBar;

    private String appVersion;
    private String updateContentText;
    private String downloadUrl;
    /**
     * 1 means force, 2 optional and 3 pre-update. Type 1 hides the close button, turns
     * handleCloseAction into a no-op, and makes onDestroy call detachUi instead of release.
     */
    private int updateType = 1;
    /**
     * Set to true only by a user pause or a network disconnect. onResume restarts a PAUSED
     * download only while this is false, so a pause made by onStop is resumed automatically but a
     * user pause is not.
     */
    private boolean isPaused = false;
    private int mDownloadStatus = DOWNLOAD_STATUS_IDLE;
    /**
     * Set by togglePauseResume and cleared by its delayed runnable, which blocks a second toggle
     * until PAUSE_COMPLETE_DELAY has passed. The debounce check runs before this one.
     */
    private volatile boolean isOperationInProgress = false;
    /**
     * Time of the last click that passed the debounce check. Because it starts at 0, the first
     * click always passes.
     */
    private long lastClickTime = 0;

    // 缓存信息
    private long mCachedDownloadedSize = 0;
    /**
     * Filled by checkAndShowCacheInfo from a partial cache and shown by onFileInfo ahead of the
     * last-known values. The first progress report with a positive byte count turns
     * mHasCachedProgress off.
     */
    private long mCachedTotalSize = 0;
    private int mCachedProgress = 0;
    private boolean mHasCachedProgress = false;

    // 最后已知进度
    private long mLastKnownDownloadedSize = 0;
    /**
     * Written only by updateProgressUI, and only when both sizes are positive. onFileInfo uses
     * these values after a resume when no cache values apply, and resetProgressDisplay clears
     * them.
     */
    private long mLastKnownTotalSize = 0;
    private int mLastKnownProgress = 0;
    private boolean mHasLastKnownProgress = false;

    // ==================== 生命周期 ====================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater hwinputInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is looked up by name at runtime and inflated with no parent.
        View view = hwinputInflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_schedule_update"), null);

        // Orientation is requested only when the API level is not exactly 26. A value of 1002
        // requests sensor landscape, 1001 requests portrait, and any other value keeps the
        // default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);

        // This order is required. initIntent sets updateType before initView uses it for the close
        // button, initData needs the views to exist, and the manager must exist before
        // startDownload calls setTargetVersion on it.
        initIntent();
        initView();
        initData();
        initListener();
        initUpdateManager();

        // The download begins as soon as the screen is created, with no user action.
        startDownload();
    }

    /**
     * Left empty so the back key never leaves this screen. Within this class, only
     * handleCloseAction calls finish, and it does so only for types other than 1.
     */
    @Override
    public void onBackPressed() {
        // 禁用系统返回键，不处理
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this Intent instead of the one that created
        // the activity.
        setIntent(intent);

        // Only an Intent carrying from_install_cancelled is acted on. Any other Intent is just
        // stored.
        if (intent != null && intent.getBooleanExtra("from_install_cancelled", false)) {
            LeLanLog.i("ScheduleUpdataActivity从安装取消返回，继续执行后续逻辑");

            String newAppVersion = intent.getStringExtra("app_version");
            String newUpdateContent = intent.getStringExtra("update_content");
            String newDownloadUrl = intent.getStringExtra("download_url");
            // A missing update_type keeps the current type. Empty strings keep the previous
            // version, notes and URL.
            int newUpdateType = intent.getIntExtra("update_type", updateType);

            if (!TextUtils.isEmpty(newAppVersion)) appVersion = newAppVersion;
            if (!TextUtils.isEmpty(newUpdateContent)) updateContentText = newUpdateContent;
            if (!TextUtils.isEmpty(newDownloadUrl)) downloadUrl = newDownloadUrl;
            updateType = newUpdateType;

            // initData calls resetProgressDisplay, so the bar drops to 0% and the cache and
            // last-known fields are cleared before any restart.
            initData();

            // COMPLETED goes back through startDownload, so the cache check can hand a finished
            // APK to the installer again. PAUSED and IDLE resume the download. DOWNLOADING and
            // ERROR change nothing here.
            if (mDownloadStatus == DOWNLOAD_STATUS_COMPLETED) {
                LeLanLog.i("ScheduleUpdataActivity下载已完成，重新触发安装");
                startDownload();
            } else if (mDownloadStatus == DOWNLOAD_STATUS_PAUSED || mDownloadStatus == DOWNLOAD_STATUS_IDLE) {
                LeLanLog.i("ScheduleUpdataActivity恢复下载");
                startDownload();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Failures in onHostResume are swallowed so the rest of the resume handling still runs.
        try {
            if (mUpdateManager != null) {
                mUpdateManager.onHostResume();
            }
        } catch (Exception ignore) {
        }

        // 从安装页面返回的处理：先检查安装是否已被取消
        if (mUpdateManager != null && mUpdateManager.isInstallingApk()) {
            if (AppUpdateManager.isInstallCancelled(mContext)) {
                LeLanLog.i("ScheduleUpdataActivityonResume: 安装取消已由 InstallProxyActivity 处理，跳过");
                mUpdateManager.resetInstallingApkFlag();
                return;
            }

            LeLanLog.i("ScheduleUpdataActivityonResume: 从安装页面返回");

            // With the download complete, the branch depends on the manager's type. Force and
            // optional updates call handleInstallCancelled right away. Pre-update shows 100% first
            // and defers the call. Any other type resets the install state and keeps showing 100%.
            if (mDownloadStatus == DOWNLOAD_STATUS_COMPLETED) {
                if (mUpdateManager.isForceUpdate() || mUpdateManager.isOptionalUpdate()) {
                    LeLanLog.i("ScheduleUpdataActivityonResume: 强更/弱更安装被取消，返回到更新页");
                    reportUpdateLog(-1, "用户取消安装");
                    mUpdateManager.handleInstallCancelled();
                    return;
                } else if (mUpdateManager.isPreUpdate()) {
                    LeLanLog.i("ScheduleUpdataActivityonResume: 预更新安装被取消，退出游戏");
                    reportUpdateLog(-1, "用户取消安装");
                    mMainHandler.post(() -> {
                        tvProgressPercent.setText("100%");
                        progressBar.setProgress(100);
                        tvRemainingTime.setText("下载完成");
                    });
                    // Posted after the 100% update, so the view change runs first. If the activity
                    // is destroyed within 500 ms, onDestroy's removeCallbacksAndMessages drops
                    // this call.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mUpdateManager.handleInstallCancelled();
                        }
                    }, 500);
                    return;
                } else {
                    LeLanLog.i("ScheduleUpdataActivityonResume: 非强/弱/预更安装返回，保持100%并重置安装状态");
                    reportUpdateLog(-1, "用户取消安装或安装失败返回");
                    mUpdateManager.resetInstallState();
                    mMainHandler.post(() -> {
                        tvProgressPercent.setText("100%");
                        progressBar.setProgress(100);
                        tvRemainingTime.setText("下载完成");
                    });
                    return;
                }
            }

            // Install started but the download is not marked complete: the install state is
            // cleared and control falls through to the pause check.
            mUpdateManager.resetInstallState();
        }

        // PAUSED with isPaused false means onStop made the pause, not the user or a network loss.
        // For example, going to the background sets PAUSED in onStop, isPaused stays false, and
        // returning here calls startDownload.
        if (mDownloadStatus == DOWNLOAD_STATUS_PAUSED) {
            if (!isPaused) {
                LeLanLog.i("ScheduleUpdataActivityonResume: 恢复下载");
                startDownload();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only an active download is paused. The status becomes PAUSED but isPaused is left false,
        // which is how onResume tells this pause from a user pause.
        if (mDownloadStatus == DOWNLOAD_STATUS_DOWNLOADING) {
            LeLanLog.i("ScheduleUpdataActivityonStop: 应用进入后台，暂停下载并保存进度");
            if (mUpdateManager != null) {
                mUpdateManager.pauseUpdate();
            }
            mDownloadStatus = DOWNLOAD_STATUS_PAUSED;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mUpdateManager != null) {
            // A download still running at destruction is paused through the manager so its
            // progress is kept.
            if (mDownloadStatus == DOWNLOAD_STATUS_DOWNLOADING) {
                LeLanLog.i("ScheduleUpdataActivityonDestroy: Activity销毁，暂停下载并保存进度");
                mUpdateManager.pauseUpdate();
            }

            // Types other than 1 release the manager. A force update only detaches the UI from it.
            if (updateType != 1) {
                mUpdateManager.release();
            } else {
                mUpdateManager.detachUi();
            }
        }

        // Drops every pending post, including the delayed install, pause and resume runnables, so
        // none of them touch views after destruction.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    // ==================== 初始化 ====================

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            appVersion = intent.getStringExtra("app_version");
            updateContentText = intent.getStringExtra("update_content");
            downloadUrl = intent.getStringExtra("download_url");
            // A missing extra falls back to the type in the stored update response, and to 1 if
            // that cannot be read. With a null Intent, updateType keeps its field default of 1.
            updateType = intent.getIntExtra("update_type", getUpdateTypeFromManager());
        }
    }

    private void initView() {
        cardLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "card_layout"));
        updateAppVersion = (TextView) findViewById(ResourceUtil.getId(mContext, "update_app_version"));
        updateTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "update_title"));
        updateContent = (TextView) findViewById(ResourceUtil.getId(mContext, "update_content"));
        btnClose = (ImageView) findViewById(ResourceUtil.getId(mContext, "btn_close"));

        tvDownloadSize = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_download_size"));
        tvRemainingTime = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_remaining_time"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(mContext, "progress_bar"));
        btnPauseResume = (ImageView) findViewById(ResourceUtil.getId(mContext, "btn_pause_resume"));
        tvProgressPercent = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_progress_percent"));

        //如果是强更，将退出按钮隐藏
        if(updateType == 1){
            btnClose.setVisibility(View.GONE);
        }else{
            btnClose.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // Empty values leave whatever text the layout or an earlier call set.
        if (!TextUtils.isEmpty(appVersion)) {
            updateAppVersion.setText("v" + appVersion);
        }
        if (!TextUtils.isEmpty(updateContentText)) {
            updateContent.setText(updateContentText);
        }

        // 更新标题
        try {
            // The response title replaces the layout title only if it is non-empty and at most 12
            // characters long, so a 13-character title is ignored. A failure here is logged and
            // does not stop the rest of initData.
            if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null
                    && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {
                String title = AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle();
                if (!TextUtils.isEmpty(title) && title.length() <= 12) {
                    updateTitle.setText(title);
                }
            }
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder(TAG + "initData title error: "));
        }

        // Runs before startDownload in onCreate, so the cache values that startDownload records
        // are not wiped by this reset.
        resetProgressDisplay();
    }

    private void initListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCloseAction();
            }
        });

        btnPauseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePauseResume();
            }
        });
    }

    private void initUpdateManager() {
        // setActivityContext passes the activity as well as the context given to the constructor.
        // checkAndShowCacheInfo sets it again just before a cached install.
        mUpdateManager = new AppUpdateManager(mContext);
        mUpdateManager.setActivityContext(this);
    }

    // ==================== 更新类型转换 ====================

    /**
     * 根据 updateType 映射到 AppUpdateManager 的 UpdateType。
     * 1 强更，2 选更，3 预更新，其他类型按强更处理。
     *
     * @return AppUpdateManager.UpdateType
     */
    private AppUpdateManager.UpdateType getDownloadUpdateType() {
        switch (updateType) {
            case 1:
                return AppUpdateManager.UpdateType.FORCE_UPDATE;
            case 2:
                return AppUpdateManager.UpdateType.OPTIONAL_UPDATE;
            case 3:
                return AppUpdateManager.UpdateType.PRE_UPDATE;
            default:
                return AppUpdateManager.UpdateType.FORCE_UPDATE;
        }
    }

    /**
     * Reads update_type from the stored update response. Returns 1 when the response or its data
     * is null, or when reading it throws.
     */
    private int getUpdateTypeFromManager() {
        try {
            if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null
                    && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {
                return AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getUpdate_type();
            }
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder(TAG + "getUpdateTypeFromManager error: "));
        }
        return 1;
    }

    // ==================== 下载相关 ====================

    /**
     * 开始下载更新包。
     * <p>
     * 下载前先检查是否有缓存：
     * <ul>
     *   <li>有完整缓存（可安装）→ 直接触发安装</li>
     *   <li>有部分缓存 → 显示已缓存进度，继续下载</li>
     *   <li>无缓存 → 正常下载</li>
     * </ul>
     */
    private void startDownload() {
        // An empty URL sends a failure log and shows the error text. mDownloadStatus is left
        // unchanged, so the pause button can still toggle.
        if (TextUtils.isEmpty(downloadUrl)) {
            LeLanLog.e(TAG + "下载地址为空");
            reportUpdateLog(-1, "下载地址为空");
            showError("下载地址无效");
            return;
        }

        // Status and icon are set before the cache check. If a full APK is found,
        // checkAndShowCacheInfo overwrites the status with COMPLETED.
        mDownloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
        isPaused = false;
        updatePauseResumeButton();

        // True means a cached install has been scheduled, so no network download starts.
        if (checkAndShowCacheInfo()) {
            LeLanLog.i(TAG + "缓存下载已完成，跳过下载流程");
            return;
        }

        AppUpdateManager.UpdateType dlType = getDownloadUpdateType();
        LeLanLog.i(TAG + "开始下载，更新类型: " + updateType + ", 下载URL: " + downloadUrl);
        // The target version is set again before each startUpdate, and the same callback object is
        // passed each time.
        this.mUpdateManager.setTargetVersion(appVersion);
        mUpdateManager.startUpdate(downloadUrl, dlType, getOrCreateUpdateCallback());
    }

    /**
     * 检查并显示缓存信息。
     * <p>
     * 仅在强更/选更类型下清理与当前地址不匹配的缓存。
     * </p>
     *
     * @return true 如果缓存已完成且已触发安装
     */
    private boolean checkAndShowCacheInfo() {
        try {
            if (updateType == 1 || updateType == 2) {
                // Cleanup of caches that do not match the URL runs only for types 1 and 2. Type 3
                // skips it.
                AppUpdateManager.checkAndClearMismatchedCacheWithUrl(mContext, updateType, downloadUrl);
            }

            // The cache lookup uses both the URL and the version. A result of null or progress 0
            // clears the cached fields in the else branch.
            ChunkDownloadManager.CacheInfo cacheInfo =
                    ChunkDownloadManager.checkDownloadCache(mContext, downloadUrl, appVersion);

            if (cacheInfo != null && cacheInfo.progress > 0) {
                LeLanLog.i(TAG + "发现有效缓存，进度: " + cacheInfo.progress + "%, 文件路径: " + cacheInfo.filePath);

                // A cache saved under a different URL is cleared by that URL and the download
                // starts fresh. A null cached URL is accepted.
                if (cacheInfo.downloadUrl != null && !cacheInfo.downloadUrl.equals(downloadUrl)) {
                    LeLanLog.w("缓存URL与当前下载URL不匹配，清除缓存重新下载");
                    LeLanLog.w("缓存URL: " + cacheInfo.downloadUrl);
                    LeLanLog.w("当前URL: " + downloadUrl);
                    ChunkDownloadManager.clearDownloadCacheStatic(mContext, cacheInfo.downloadUrl);
                    mCachedDownloadedSize = 0;
                    mCachedTotalSize = 0;
                    mCachedProgress = 0;
                    mHasCachedProgress = false;
                    return false;
                }

                // 检查缓存是否为完整可安装的 APK
                if (cacheInfo.progress >= 100 && cacheInfo.filePath != null) {
                    // A cache counts as complete only if progress reached 100, a path is set, the
                    // file exists and its length is at least totalSize. For example, a
                    // 50,000,000-byte total with a 49,999,000-byte file falls through to the
                    // resume branch.
                    File apkFile = new File(cacheInfo.filePath);
                    if (apkFile.exists() && apkFile.length() >= cacheInfo.totalSize) {
                        LeLanLog.i(TAG + "发现已完成的缓存下载，直接触发安装: " + cacheInfo.filePath);

                        mMainHandler.post(() -> {
                            tvProgressPercent.setText("100%");
                            progressBar.setProgress(100);
                            tvDownloadSize.setText(formatFileSize(cacheInfo.totalSize) + "/" + formatFileSize(cacheInfo.totalSize));
                            tvRemainingTime.setText("下载完成");
                        });

                        // Set at once so the caller returns without downloading, and so later
                        // lifecycle code treats the download as finished.
                        mDownloadStatus = DOWNLOAD_STATUS_COMPLETED;

                        // The type is captured before the 500 ms delay.
                        final AppUpdateManager.UpdateType updateTypeForCache = getDownloadUpdateType();
                        // After 500 ms, the manager is given the activity, version and URL again
                        // and asked to install the cached file. If that fails, the cache is
                        // cleared, the status goes back to IDLE and startDownload runs again.
                        mMainHandler.postDelayed(() -> {
                            if (mUpdateManager != null) {
                                mUpdateManager.setActivityContext(ScheduleUpdataActivity.this);
                                mUpdateManager.setTargetVersion(appVersion);
                                mUpdateManager.setDownloadUrl(downloadUrl);
                                boolean installed = mUpdateManager.installFromCache(cacheInfo.filePath, updateTypeForCache);
                                if (installed) {
                                    LeLanLog.i(TAG + "已触发缓存APK安装");
                                } else {
                                    LeLanLog.e(TAG + "触发缓存APK安装失败，重新下载");
                                    ChunkDownloadManager.clearDownloadCacheStatic(mContext, downloadUrl);
                                    mDownloadStatus = DOWNLOAD_STATUS_IDLE;
                                    startDownload();
                                }
                            }
                        }, 500);

                        return true;
                    }
                }

                LeLanLog.i(TAG + "发现有效缓存，从 " + cacheInfo.progress + "% 处继续下载");

                // Partial cache: the sizes are stored for onFileInfo and shown right away with a
                // resuming label. The caller still calls startUpdate.
                mCachedDownloadedSize = cacheInfo.downloadedSize;
                mCachedTotalSize = cacheInfo.totalSize;
                mCachedProgress = cacheInfo.progress;
                mHasCachedProgress = true;

                mMainHandler.post(() -> {
                    tvProgressPercent.setText(cacheInfo.progress + "%");
                    progressBar.setProgress(cacheInfo.progress);
                    tvDownloadSize.setText(formatFileSize(cacheInfo.downloadedSize) + "/" + formatFileSize(cacheInfo.totalSize));
                    tvRemainingTime.setText("正在恢复下载...");
                });
            } else {
                mCachedDownloadedSize = 0;
                mCachedTotalSize = 0;
                mCachedProgress = 0;
                mHasCachedProgress = false;
            }
        } catch (Exception e) {
            // Any exception returns false, so the caller falls back to a normal download.
            ErrorLogHelper.logError(e, new StringBuilder(TAG + "checkAndShowCacheInfo error: "));
            mHasCachedProgress = false;
        }
        return false;
    }

    private void resetProgressDisplay() {
        // Shows 0% and clears both the cached and the last-known progress sets.
        tvDownloadSize.setText("0B/0B");
        tvRemainingTime.setText("剩余时间：计算中...");
        progressBar.setProgress(0);
        tvProgressPercent.setText("0%");

        mCachedDownloadedSize = 0;
        mCachedTotalSize = 0;
        mCachedProgress = 0;
        mHasCachedProgress = false;

        mLastKnownDownloadedSize = 0;
        mLastKnownTotalSize = 0;
        mLastKnownProgress = 0;
        mHasLastKnownProgress = false;
    }

    /**
     * 创建或返回复用的 UpdateCallback。
     * <p>
     * 负责更新进度、文件大小、完成/失败状态的 UI，
     * 并处理网络断开/恢复时的暂停/恢复状态更新（onNetworkDisconnected / onNetworkRestored）。
     * </p>
     */
    private AppUpdateManager.UpdateCallback getOrCreateUpdateCallback() {
        if (mUpdateCallback != null) {
            return mUpdateCallback;
        }
        mUpdateCallback = new AppUpdateManager.UpdateCallback() {
            @Override
            public void onDownloadProgress(int progress, double downloadSpeed, long downloadedSize, long totalSize,
                                           String downloadSpeedFormatted, String readableProgress, String remainingTime, String progressReport) {
                // The first report with bytes downloaded ends cached-value mode, so later
                // onFileInfo calls use the last-known values instead.
                if (mHasCachedProgress && downloadedSize > 0) {
                    mHasCachedProgress = false;
                    LeLanLog.i(TAG + "收到实际进度，清除缓存标志");
                }
                mMainHandler.post(() -> updateProgressUI(progress, downloadedSize, totalSize,
                        readableProgress, remainingTime, progressReport));
            }

            @Override
            public void onDownloadCompleted(File file) {
                LeLanLog.i(TAG + "下载完成: " + file.getAbsolutePath());
                // Written on the calling thread before the post, so an onDownloadError that
                // follows is ignored. The success log is sent from the main thread.
                mDownloadStatus = DOWNLOAD_STATUS_COMPLETED;
                mMainHandler.post(() -> {
                    tvProgressPercent.setText("100%");
                    progressBar.setProgress(100);
                    tvRemainingTime.setText("下载完成");
                    reportUpdateLog(1, "下载完成");
                });
            }

            @Override
            public void onDownloadError(String error) {
                LeLanLog.e(TAG + "下载错误: " + error);
                if (mDownloadStatus == DOWNLOAD_STATUS_COMPLETED) {
                    LeLanLog.w("下载已完成，忽略后续错误回调: " + error);
                    return;
                }
                // Any error before completion sets ERROR, which togglePauseResume then ignores.
                // Nothing in this class moves the status out of ERROR.
                mDownloadStatus = DOWNLOAD_STATUS_ERROR;
                mMainHandler.post(() -> {
                    showError(error);
                    reportUpdateLog(-1, error);
                });
            }

            @Override
            public void onFileInfo(long totalSize) {
                LeLanLog.i(TAG + "文件总大小: " + totalSize);
                mMainHandler.post(() -> {
                    String totalSizeStr = formatFileSize(totalSize);
                    if (mHasCachedProgress && mCachedDownloadedSize > 0) {
                        tvDownloadSize.setText(formatFileSize(mCachedDownloadedSize) + "/" + totalSizeStr);
                        int progress = mCachedProgress > 0 ? mCachedProgress : (int) (mCachedDownloadedSize * 100 / Math.max(1, totalSize));
                        tvProgressPercent.setText(progress + "%");
                        progressBar.setProgress(progress);
                    } else if (mHasLastKnownProgress && mLastKnownDownloadedSize > 0) {
                        tvDownloadSize.setText(formatFileSize(mLastKnownDownloadedSize) + "/" + totalSizeStr);
                        int progress = mLastKnownProgress > 0 ? mLastKnownProgress : (int) (mLastKnownDownloadedSize * 100 / Math.max(1, totalSize));
                        tvProgressPercent.setText(progress + "%");
                        progressBar.setProgress(progress);
                    } else {
                        tvDownloadSize.setText("0B/" + totalSizeStr);
                    }
                });
            }

            @Override
            public void onInstallResult(boolean success, String message) {
                LeLanLog.i(TAG + "安装结果: " + success + ", " + message);
                // Failures are reported to the server. Successes are only logged locally.
                if (!success) {
                    reportUpdateLog(-1, message);
                }
            }

            @Override
            public void onNetworkDisconnected() {
                // Same effect as a user pause: isPaused is true, so onResume will not restart the
                // download by itself.
                LeLanLog.i(TAG + "网络断开，更新按钮状态为暂停");
                mMainHandler.post(() -> {
                    mDownloadStatus = DOWNLOAD_STATUS_PAUSED;
                    isPaused = true;
                    updatePauseResumeButton();
                });
            }

            @Override
            public void onNetworkRestored() {
                LeLanLog.i(TAG + "网络恢复，自动恢复下载，更新按钮状态为暂停");
                // Only the state, icon and label change here. No startDownload call is made.
                mMainHandler.post(() -> {
                    mDownloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
                    isPaused = false;
                    updatePauseResumeButton();
                    tvRemainingTime.setText("正在恢复下载...");
                });
            }

            // The init and upload callbacks are not used by this screen and are left empty.
            @Override
            public void onInitSuccess(int source) {
            }

            @Override
            public void onInitFailed(int source, String error) {
            }

            @Override
            public void onUploadResultSuccess() {
            }

            @Override
            public void onUploadResultFailed(int source, String error) {
            }
        };
        return mUpdateCallback;
    }

    /**
     * A non-empty readableProgress replaces the computed size text, and an empty remainingTime
     * keeps the previous label. Last-known values are stored only when both sizes are positive, so
     * a zero-size report cannot wipe them.
     */
    private void updateProgressUI(int progress, long downloadedSize, long totalSize,
                                  String readableProgress, String remainingTime, String progressReport) {
        tvProgressPercent.setText(progress + "%");
        progressBar.setProgress(progress);

        if (!TextUtils.isEmpty(readableProgress)) {
            tvDownloadSize.setText(readableProgress);
        } else {
            tvDownloadSize.setText(formatFileSize(downloadedSize) + "/" + formatFileSize(totalSize));
        }

        if (!TextUtils.isEmpty(remainingTime)) {
            tvRemainingTime.setText(remainingTime);
        }

        if (downloadedSize > 0 && totalSize > 0) {
            mLastKnownDownloadedSize = downloadedSize;
            mLastKnownTotalSize = totalSize;
            mLastKnownProgress = progress;
            mHasLastKnownProgress = true;
        }
    }

    /**
     * Only the remaining-time label changes. The status, icon and progress bar stay as they are.
     */
    private void showError(String error) {
        tvRemainingTime.setText("下载失败");
        LeLanLog.e(TAG + "下载失败: " + error);
    }

    // ==================== 按钮操作 ====================

    private void handleCloseAction() {
        // Force updates never close from here. The button is also hidden for them in initView.
        if (updateType == 1) {
            return;
        }

        // Closing during a download clears the partial APK and its cache. A paused or completed
        // download keeps them.
        if (mUpdateManager != null && mDownloadStatus == DOWNLOAD_STATUS_DOWNLOADING) {
            mUpdateManager.clearDownloadedApkAndCache();
        }

        finish();
    }

    private void togglePauseResume() {
        long currentTime = System.currentTimeMillis();
        // Clicks less than 800 ms apart are dropped. For example, with clicks at t=1000 and
        // t=1500, the second is ignored because 500 < 800. lastClickTime is updated only for
        // clicks that pass.
        if (currentTime - lastClickTime < CLICK_DEBOUNCE_TIME) {
            LeLanLog.i(TAG + "点击过快，忽略本次操作，间隔: " + (currentTime - lastClickTime) + "ms");
            return;
        }
        lastClickTime = currentTime;

        if (isOperationInProgress) {
            LeLanLog.i(TAG + "操作正在进行中，忽略本次点击");
            return;
        }

        // Clicks in the COMPLETED and ERROR states are ignored.
        if (mDownloadStatus == DOWNLOAD_STATUS_COMPLETED || mDownloadStatus == DOWNLOAD_STATUS_ERROR) {
            LeLanLog.i(TAG + "下载已完成或出错，忽略暂停/恢复操作");
            return;
        }

        // The flag is set and the button disabled until the delayed runnable re-enables them 300
        // ms later, on either path.
        isOperationInProgress = true;
        btnPauseResume.setEnabled(false);

        // Flipping isPaused decides the direction: true pauses through the manager, false
        // schedules a resume.
        isPaused = !isPaused;
        if (isPaused) {
            mDownloadStatus = DOWNLOAD_STATUS_PAUSED;
            if (mUpdateManager != null) {
                mUpdateManager.pauseUpdate();
            }
            LeLanLog.i(TAG + "下载已暂停");
            updatePauseResumeButton();

            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isOperationInProgress = false;
                    btnPauseResume.setEnabled(true);
                    LeLanLog.i(TAG + "暂停操作完成，允许下次操作");
                }
            }, PAUSE_COMPLETE_DELAY);
        } else {
            // On resume, the status and icon change now, but startDownload runs 300 ms later. It
            // repeats the cache check before calling startUpdate.
            mDownloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
            updatePauseResumeButton();

            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startDownload();
                    isOperationInProgress = false;
                    btnPauseResume.setEnabled(true);
                    LeLanLog.i(TAG + "下载已恢复，允许下次操作");
                }
            }, PAUSE_COMPLETE_DELAY);
        }
    }

    /**
     * The icon depends only on isPaused: the resume icon while paused, the pause icon otherwise.
     */
    private void updatePauseResumeButton() {
        if (isPaused) {
            btnPauseResume.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_ic_resume"));
        } else {
            btnPauseResume.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_ic_pause"));
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 上报更新日志。
     *
     * @param status      1-成功，-1-失败
     * @param description 状态描述
     */
    private void reportUpdateLog(int status, String description) {
        // Status 1 means success and -1 failure. The server's reply only decides a local log line:
        // code 0 counts as success, while any other code or a null reply counts as failure.
        // Exceptions thrown by the call are logged and swallowed.
        try {
            AppUpdateApiMananger.getInstance().reportUpdateLog(mContext, status, description,
                    new AppUpdateLogResultListener() {
                        @Override
                        public void uploadResult(AppLogBean appLogBean) {
                            if (appLogBean != null && appLogBean.getCode() == 0) {
                                LeLanLog.i(TAG + "日志上报成功");
                            } else {
                                LeLanLog.e(TAG + "日志上报失败: " + (appLogBean != null ? appLogBean.getMessage() : "未知错误"));
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder(TAG + "reportUpdateLog error: "));
        }
    }

    /**
     * Uses 1024-based units with one decimal place. For example, 1536 gives 1.5KB and 5,242,880
     * gives 5.0MB, while zero or a negative size gives 0B. 1024*1024*1024 still fits in an int, so
     * sizes from 1,073,741,824 upward reach the GB branch.
     */
    private String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1fMB", size / (1024.0 * 1024.0));
        } else {
            return String.format("%.1fGB", size / (1024.0 * 1024.0 * 1024.0));
        }
    }
}
