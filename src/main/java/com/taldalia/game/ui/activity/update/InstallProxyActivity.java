/*
 * Hands a downloaded APK to the system package installer and routes the user back afterwards,
 * based on the update type and the pre-update flag carried in the launch extras. The two static
 * starters put the APK path and update details into the intent. onCreate checks the file, marks
 * pending install cleanup, starts the installer in a new task and finishes itself 300 ms later.
 * The lifecycle callbacks share three flags, which decide whether leaving or returning to the app
 * counts as a failed install. In those cases, and in the cancel branch of onActivityResult, the
 * code caches the update type and URL in SharedPreferences, reports the failure through
 * AppUpdateManager, and then reopens the strong, weak or pre-update page.
 */
package com.taldalia.game.ui.activity.update;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.taldalia.game.debug.ErrorLogHelper;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateManager;

import java.io.File;

/**
 * 安装代理Activity。
 * <p>
 * 负责拉起系统安装器，并在取消安装、用户离开应用或点击icon返回时
 * 记录缓存、上报失败并返回对应的更新页面。
 */
public class InstallProxyActivity extends BaseActivity {

    /**
     * Used only with Log.d; the LeLanLog calls put the literal class name in front of their own
     * messages instead.
     */
    private static final String TAG = "InstallProxyActivity";

    /**
     * The static starters write these keys and the instance methods read them back through
     * getIntent(), so each key must stay the same on both sides.
     */
    private static final String EXTRA_APK_PATH = "extra_apk_path";
    private static final String EXTRA_DOWNLOAD_URL = "extra_download_url";
    private static final String EXTRA_TARGET_VERSION = "extra_target_version";
    private static final String EXTRA_IS_PRE_UPDATE = "extra_is_pre_update";
    private static final String EXTRA_UPDATE_TYPE = "extra_update_type";
    // 扩展字段（用于安装取消后恢复更新页展示数据）
    private static final String EXTRA_APP_VERSION = "extra_app_version";
    /**
     * Only startForForceOrOptional fills this and EXTRA_APP_VERSION, so in a pre-update intent
     * both read back as null.
     */
    private static final String EXTRA_UPDATE_CONTENT = "extra_update_content";

    /**
     * onActivityResult ignores results that carry any other request code.
     */
    private static final int REQ_INSTALL = 9001;

    /**
     * Set in onCreate just before the installer is started. Until then the icon-return and
     * user-leave paths do nothing, so a proxy that finished early for a bad path or missing file
     * reports no failure.
     */
    private boolean mHasStartedInstall = false;
    /**
     * Set by onActivityResult and handleIconClickReturn. Once it is true, the delayed check in
     * onResume and the handling in onUserLeaveHint are skipped, which stops a second failure
     * report for those paths.
     */
    private boolean mHasHandledResult = false;
    /**
     * Set in onPause and cleared at the end of every onResume, so onResume sees true only when a
     * pause happened since the last resume.
     */
    private boolean mWasPaused = false;

    /**
     * 处理icon点击返回（应用从后台回到前台）
     */
    private void handleIconClickReturn() {
        try {
            // Checked again here because this runs 500 ms after onResume, and a result may have
            // been handled in that gap.
            if (mHasHandledResult) {
                Log.d(TAG, "handleIconClickReturn: already handled result, skip");
                return;
            }

            // 检查是否已经启动安装Intent（通过 mHasStartedInstall 判断）
            if (!mHasStartedInstall) {
                Log.d(TAG, "handleIconClickReturn: install not started, skip");
                return;
            }

            Intent intent = getIntent();
            if (intent == null) {
                Log.d(TAG, "handleIconClickReturn: intent is null, skip");
                return;
            }

            // A missing extra reads as 0, which matches neither 1 nor 2, so nothing is cached or
            // reported. startForPreUpdate stores type 3 with the pre-update flag true, so a
            // pre-update never takes this branch.
            int updateType = intent.getIntExtra(EXTRA_UPDATE_TYPE, 0);
            boolean isPreUpdate = intent.getBooleanExtra(EXTRA_IS_PRE_UPDATE, false);

            // 强更（1）或选更（2）且不是预更新时，视为从后台回到前台，返回游戏
            if ((updateType == 1 || updateType == 2) && !isPreUpdate) {
                LeLanLog.i("InstallProxyActivity" + "handleIconClickReturn: detected icon click return (from background), return to game");
                // Set before caching and reporting, so a later onResume or onUserLeaveHint does
                // not report the same return again.
                mHasHandledResult = true;

                // 标记为失败（未成功安装）
                String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
                // The cache is written before the failure is reported, so it already holds the
                // type and URL when reportUpdateFailed runs.
                saveCacheUpdateType(updateType, downloadUrl);
                AppUpdateManager.reportUpdateFailed(this, "用户点击icon返回游戏", null);

                // 结束当前页面，退回游戏
                finish();
            }
        } catch (Exception e) {
            // Any exception still finishes the proxy, so it does not stay in the task.
            LeLanLog.e("InstallProxyActivity" + "handleIconClickReturn error: " + e.getMessage());
            finish();
        }
    }

    /**
     * 处理用户离开应用时的 finish：
     * 强更或选更时记录缓存并上报失败，然后延迟关闭自身。
     */
    private void handleUserLeaveFinish() {
        try {
            Intent intent = getIntent();
            // With no intent there is no update type to cache, so the proxy closes at once and
            // reports nothing.
            if (intent == null) {
                finish();
                return;
            }

            // The same type and pre-update test as the icon-return path, but mHasHandledResult is
            // not set here.
            int updateType = intent.getIntExtra(EXTRA_UPDATE_TYPE, 0);
            boolean isPreUpdate = intent.getBooleanExtra(EXTRA_IS_PRE_UPDATE, false);

            // 如果是强更或选更，标记为失败（未成功安装）
            if ((updateType == 1 || updateType == 2) && !isPreUpdate) {
                String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
                saveCacheUpdateType(updateType, downloadUrl);
                AppUpdateManager.reportUpdateFailed(this, "用户离开应用", null);
            }

            // 延迟 100ms 再 finish
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }, 100);
        } catch (Exception e) {
            LeLanLog.e("InstallProxyActivity" + "handleUserLeaveFinish error: " + e.getMessage());
            finish();
        }
    }

    /**
     * 杀死当前进程（当前未被调用）
     */
    private void killSelfProcess() {
        // Each step has its own try, so a failure in one does not stop the next. Moving the task
        // to the back comes first, finishing the activities second, and killing the process last.
        try {
            // 先移动到后台
            moveTaskToBack(true);
        } catch (Exception e) {
            // 忽略
        }
        
        try {
            // 关闭所有 Activity
            finishAffinity();
        } catch (Exception e) {
            // Used only when finishAffinity throws; in that case just this activity is closed.
            try {
                finish();
            } catch (Exception e2) {
                // 忽略
            }
        }
        
        try {
            // 最后杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            // 忽略
        }
    }


    /**
     * 预更新取消安装后，上报失败并自动返回预更新页
     */
    private void reportPreUpdateInstallCancelledAndFinish() {
        // Both values are captured as finals, so the report callback and the delayed fallback pass
        // the same URL and version.
        final String downloadUrl = getIntent() != null ? getIntent().getStringExtra(EXTRA_DOWNLOAD_URL) : null;
        final String targetVersion = getIntent() != null ? getIntent().getStringExtra(EXTRA_TARGET_VERSION) : null;

        // 使用 AppUpdateManager 统一上报并自动返回
        AppUpdateManager.reportUpdateFailed(this, "预更新用户取消安装", new Runnable() {
            @Override
            public void run() {
                returnToPreUpdatePage(downloadUrl, targetVersion);
            }
        });

        // 兜底：延迟1.5秒后执行
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    returnToPreUpdatePage(downloadUrl, targetVersion);
                }
            }
        }, 1500);
    }

    /**
     * 返回到预更新页面
     * @param downloadUrl 下载地址（兜底使用）
     * @param targetVersion 目标版本号（兜底使用）
     */
    private void returnToPreUpdatePage(String downloadUrl, String targetVersion) {
        try {
            // 缓存
            saveCacheUpdateType(3, downloadUrl);

            // 跳转到预更新页面
            Intent toPre = new Intent(this, PreUpdateActivity.class);

            // 优先从 AppUpdateCallManager 获取完整的更新信息
            try {
                // The page data comes from the update bean when it is present. The passed-in URL
                // and version are used only when reading the bean throws. When the bean or its
                // data is merely null, the intent gets none of these extras.
                com.taldalia.game.utils.strongUpdate.AppUpdateCallManager updateManager =
                    com.taldalia.game.utils.strongUpdate.AppUpdateCallManager.getInstance();

                if (updateManager.getAppUpdateBean() != null &&
                    updateManager.getAppUpdateBean().getData() != null) {

                    String targetVer = updateManager.getAppUpdateBean().getData().getTarget_version_name();
                    String updateContent = updateManager.getAppUpdateBean().getData().getContent();
                    String apkUrl = updateManager.getAppUpdateBean().getData().getApk_url();

                    // Empty values are left out, so the extra is absent rather than an empty
                    // string.
                    if (!android.text.TextUtils.isEmpty(targetVer)) {
                        toPre.putExtra("app_version", targetVer);
                    }
                    if (!android.text.TextUtils.isEmpty(updateContent)) {
                        toPre.putExtra("update_content", updateContent);
                    }
                    if (!android.text.TextUtils.isEmpty(apkUrl)) {
                        toPre.putExtra("download_url", apkUrl);
                    }
                }
            } catch (Exception e) {
                LeLanLog.w("InstallProxyActivity" + "从 AppUpdateCallManager 获取更新信息失败: " + e.getMessage());
                // 兜底：使用传入的参数
                if (!android.text.TextUtils.isEmpty(downloadUrl)) {
                    toPre.putExtra("download_url", downloadUrl);
                }
                if (!android.text.TextUtils.isEmpty(targetVersion)) {
                    toPre.putExtra("app_version", targetVersion);
                }
            }

            // REORDER_TO_FRONT brings an existing instance of the page to the front instead of
            // stacking a new one. SINGLE_TOP delivers the intent to onNewIntent when that page is
            // already on top.
            toPre.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The page is started before this proxy finishes, so closing the proxy reveals the
            // update page.
            startActivity(toPre);

            // 关闭代理页
            finish();

            LeLanLog.i("InstallProxyActivity" + "returned to pre-update page");
        } catch (Exception e) {
            LeLanLog.e("InstallProxyActivity" + "returnToPreUpdatePage error: " + e.getMessage());
            finish();
        }
    }

    /**
     * 返回到 ScheduleUpdataActivity 更新页面
     * @param updateType 更新类型
     * @param appVersion 应用版本
     * @param updateContent 更新内容
     * @param downloadUrl 下载地址
     */
    private void returnToSchedulePage(int updateType, String appVersion, String updateContent, String downloadUrl) {
        // Follows the same order as the other return methods: cache, start the page, then finish.
        try {
            // 缓存
            saveCacheUpdateType(updateType, downloadUrl);

            // 跳转到 ScheduleUpdataActivity
            Intent toSchedule = new Intent(this, ScheduleUpdataActivity.class);
            // Unlike the strong and weak pages, this page also receives update_type and the
            // from_install_cancelled flag set to true.
            toSchedule.putExtra("update_type", updateType);
            if (!android.text.TextUtils.isEmpty(appVersion)) {
                toSchedule.putExtra("app_version", appVersion);
            }
            if (!android.text.TextUtils.isEmpty(updateContent)) {
                toSchedule.putExtra("update_content", updateContent);
            }
            if (!android.text.TextUtils.isEmpty(downloadUrl)) {
                toSchedule.putExtra("download_url", downloadUrl);
            }
            toSchedule.putExtra("from_install_cancelled", true);
            // Same flag pair as the other return methods, so an existing schedule page is reused.
            toSchedule.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(toSchedule);

            // 关闭代理页
            finish();

            LeLanLog.i("InstallProxyActivity" + "returned to schedule page, updateType=" + updateType);
        } catch (Exception e) {
            LeLanLog.e("InstallProxyActivity" + "returnToSchedulePage error: " + e.getMessage());
            // 关闭代理页
            finish();
        }
    }

    /**
     * 返回到更新页面（强更或选更页面）
     * @param updateType 更新类型（1 强更，2 选更）
     * @param appVersion 应用版本
     * @param updateContent 更新内容
     * @param downloadUrl 下载地址
     */
    private void returnToUpdatePage(int updateType, String appVersion, String updateContent, String downloadUrl) {
        // The cache is written before the type check, so even an unknown type such as 0 is stored
        // before the method bails out.
        try {
            // 缓存
            saveCacheUpdateType(updateType, downloadUrl);

            Intent toUpdate;
            // Type 1 opens StrongUpdateActivity and type 2 opens WeakUpdateActivity; any other
            // value logs a warning and only finishes.
            if (updateType == 1) {
                // 强更页面
                toUpdate = new Intent(this, StrongUpdateActivity.class);
            } else if (updateType == 2) {
                // 选更页面
                toUpdate = new Intent(this, WeakUpdateActivity.class);
            } else {
                // 不是强更或选更，不应该到这里
                LeLanLog.w("InstallProxyActivity" + "unknown update type: " + updateType);
                finish();
                return;
            }

            // 恢复更新页展示数据
            if (!android.text.TextUtils.isEmpty(appVersion)) {
                // These extras come from EXTRA_APP_VERSION, EXTRA_UPDATE_CONTENT and
                // EXTRA_DOWNLOAD_URL of the launch intent; empty ones are left out.
                toUpdate.putExtra("app_version", appVersion);
            }
            if (!android.text.TextUtils.isEmpty(updateContent)) {
                toUpdate.putExtra("update_content", updateContent);
            }
            if (!android.text.TextUtils.isEmpty(downloadUrl)) {
                toUpdate.putExtra("download_url", downloadUrl);
            }

            // Reuses a running update page instead of creating a second one, as in
            // returnToPreUpdatePage.
            toUpdate.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(toUpdate);

            // 关闭代理页
            finish();

            LeLanLog.i("InstallProxyActivity" + "returned to update page, updateType=" + updateType);
        } catch (Exception e) {
            LeLanLog.e("InstallProxyActivity" + "returnToUpdatePage error: " + e.getMessage());
            finish();
        }
    }

    /**
     * 保存缓存的更新类型
     */
    private void saveCacheUpdateType(int updateType, String downloadUrl) {
        // Any failure here is only logged, so callers go on to report the failure and open the
        // return page even if the cache was not written.
        try {
            // downloadUrl 为空时，从 AppUpdateCallManager 获取 apk_url
            com.taldalia.game.utils.strongUpdate.AppUpdateCallManager updateManager =
                com.taldalia.game.utils.strongUpdate.AppUpdateCallManager.getInstance();
            // An empty URL falls back to the apk_url of the update bean. If that is also missing,
            // a null URL is stored under the key.
            if (android.text.TextUtils.isEmpty(downloadUrl) && 
                updateManager.getAppUpdateBean() != null && 
                updateManager.getAppUpdateBean().getData() != null) {
                downloadUrl = updateManager.getAppUpdateBean().getData().getApk_url();
            }
            
            // commit() writes synchronously, so the type and URL are on disk before the caller
            // starts the next page or finishes.
            android.content.SharedPreferences sp = getSharedPreferences("update_cache_type", MODE_PRIVATE);
            sp.edit()
                    .putInt("cached_update_type", updateType)
                    .putString("cached_download_url", downloadUrl)
                    .commit();
            LeLanLog.i("InstallProxyActivity" + "保存缓存更新类型: " + updateType + ", URL: " + downloadUrl);
        } catch (Exception e) {
            LeLanLog.w("InstallProxyActivity" + "保存缓存更新类型失败: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of checks matters: history launch first, then restore without a path, then
        // missing path, missing file, and an unusable file. Each ends with finish and returns
        // before the installer is touched.
        super.onCreate(savedInstanceState);

        // 如果是从历史记录启动（FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY），立即 finish，
        // 避免阻塞任务栈的启动。
        Intent historyIntent = getIntent();
        // Reopening this screen from the recents list carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY,
        // so that kind of launch closes the proxy instead of starting the installer again.
        if (historyIntent != null && (historyIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            LeLanLog.i("InstallProxyActivity" + "onCreate: launched from history, finish to avoid blocking task launch");
            finish();
            return;
        }

        // 如果是 Activity 重建（savedInstanceState != null），但 Intent 中没有有效的 apk_path，立即 finish
        if (savedInstanceState != null) {
            // A recreated activity keeps its original intent, so a restore whose intent has no APK
            // path is closed here.
            String apkPath = historyIntent != null ? historyIntent.getStringExtra(EXTRA_APK_PATH) : null;
            if (android.text.TextUtils.isEmpty(apkPath)) {
                LeLanLog.i("InstallProxyActivity" + "onCreate: restored but no valid apk path, finish to avoid blocking task launch");
                finish();
                return;
            }
        }

        // The same path check covers a fresh launch, where savedInstanceState is null.
        String apkPath = getIntent() != null ? getIntent().getStringExtra(EXTRA_APK_PATH) : null;
        if (android.text.TextUtils.isEmpty(apkPath)) {
            finish();
            return;
        }

        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            LeLanLog.w("InstallProxyActivity" + "APK not exists: " + apkPath);
            finish();
            return;
        }

        // 在拉起安装包前，先验证安装包文件
        if (!verifyApkFile(apkFile)) {
            LeLanLog.e("InstallProxyActivity" + "APK file verification failed: " + apkPath);
            // 安装包无效，上报失败并关闭
            AppUpdateManager.reportUpdateFailed(this, "安装包文件验证失败，文件可能已损坏", null);
            finish();
            return;
        }

        try {
            // The Uri is built inside this try, so an exception from building it or from starting
            // the installer falls through to the fallback launch below.
            Intent installIntent = buildInstallIntent(apkFile);
            
            // 在拉起安装前标记待清理的安装信息
            try {
                String targetVersion = getIntent() != null ? getIntent().getStringExtra(EXTRA_TARGET_VERSION) : null;
                int updateType = getIntent() != null ? getIntent().getIntExtra(EXTRA_UPDATE_TYPE, 0) : 0;
                String downloadUrl = getIntent() != null ? getIntent().getStringExtra(EXTRA_DOWNLOAD_URL) : null;
                
                // Records the target version, type (0 if the extra is missing) and URL before the
                // installer opens. An error here is swallowed so the install still goes ahead.
                AppUpdateManager.markPendingInstallCleanup(getApplicationContext(), targetVersion, updateType, downloadUrl);
            } catch (Exception e) {
                // 忽略错误，不影响安装流程
            }
            
            // 标记已拉起安装
            mHasStartedInstall = true;
            LeLanLog.i("InstallProxyActivity" + "onCreate: 准备拉起系统安装器");
            LeLanLog.i("InstallProxyActivity" + "onCreate: 为了兼容 NEW_TASK 保证“打开”按钮生效，统一使用 startActivity 放弃 forResult");
            // The installer runs in a new task because buildInstallIntent adds
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(installIntent);

            // 延迟 finish，确保 startActivity 完成
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }, 300);
        } catch (Exception e) {
            // Fallback: a simpler intent with the same MIME type is built and buildApkUri is
            // called again.
            ErrorLogHelper.logError(e, new StringBuilder("InstallProxyActivity" + "start install error: "));

            // 启动安装失败，兜底拉起安装器
            try {
                Intent startInstalling = new Intent(Intent.ACTION_VIEW);
                startInstalling.setDataAndType(buildApkUri(apkFile), "application/vnd.android.package-archive");
                // 附加 NEW_TASK
                startInstalling.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NO_USER_ACTION stops the proxy's onUserLeaveHint from firing just because the
                // installer was started.
                startInstalling.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // URI grant flags are added only on Android 7.0 and above, where buildApkUri
                // returns a FileProvider content Uri instead of a file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startInstalling.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startInstalling.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startInstalling.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    LeLanLog.i("InstallProxyActivity" + "兜底启动: Android版本低于7.0，只附加 NEW_TASK，不附加 URI 权限 Flag");
                }
                LeLanLog.i("InstallProxyActivity" + "onCreate: fallback startActivity 准备拉起系统安装器");
                startActivity(startInstalling);
            } catch (Exception e2) {
                ErrorLogHelper.logError(e2, new StringBuilder("InstallProxyActivity" + "兜底拉起安装器也失败了: "));
            }

            // The proxy finishes whether or not the fallback launch succeeded.
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent replaces the intent, so later getIntent() reads in the return and icon-return
        // paths see the new extras.
        super.onNewIntent(intent);
        // 更新 Intent
        setIntent(intent);
        
        // 检查新 Intent 是否有效
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            // 如果是从历史记录启动，立即 finish
            LeLanLog.i("InstallProxyActivity" + "onNewIntent: launched from history, finish to avoid blocking task launch");
            // A history relaunch delivered to an existing instance is closed the same way as in
            // onCreate.
            finish();
            return;
        }
        
        // 检查是否有效的 apk_path
        String apkPath = intent != null ? intent.getStringExtra(EXTRA_APK_PATH) : null;
        // A new intent with a valid path only replaces the extras; the installer is not started
        // again here.
        if (android.text.TextUtils.isEmpty(apkPath)) {
            // 没有有效的 apk_path，finish
            LeLanLog.i("InstallProxyActivity" + "onNewIntent: no valid apk path, finish to avoid blocking task launch");
            finish();
            return;
        }
    }

    /**
     * 构建安装Uri。
     */
    private Uri buildApkUri(File apkFile) {
        // Android 7.0+ 使用 FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 依次尝试各个 authority
            String selfPkg = getPackageName();
            // The one authority is built from the package name, so it must match a FileProvider
            // declared in the app manifest whose paths cover the APK location. Otherwise
            // getUriForFile throws.
            String[] providerAuthorities = new String[] {
                    selfPkg + ".install.sy.FileProvider"
            };

            Exception lastException = null;
            // Each authority is tried in order and the first Uri that works is returned. The last
            // exception is kept for the final log line.
            for (String authority : providerAuthorities) {
                try {
                    Uri candidate = FileProvider.getUriForFile(this, authority, apkFile);
                    Log.d(TAG, "buildApkUri success, authority=" + authority + ", uri=" + candidate);
                    return candidate;
                } catch (Exception e) {
                    lastException = e;
                    LeLanLog.w("InstallProxyActivity" + "buildApkUri failed, authority=" + authority +
                            ", err=" + e.getMessage());
                }
            }

            // 都失败，记录错误并返回 null
            if (lastException != null) {
                LeLanLog.e("InstallProxyActivity" + "buildApkUri final failed, tried all authorities" + lastException);
            }
            // On Android 7.0 and above, a null return means no authority could map the file.
            return null;
        } else {
            // Android 6.0 及以下使用 file://
            return Uri.fromFile(apkFile);
        }
    }

    /**
     * 构建安装Intent。
     */
    private Intent buildInstallIntent(File apkFile) {
        Uri apkUri = buildApkUri(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        // Android 7.0+ 需要授予临时读写权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The installer reads the APK through the content Uri, so it needs these temporary
            // grants.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                // The Uri is also placed in ClipData, which the grant flags cover as well; an
                // exception here is ignored and the data Uri stays in place.
                intent.setClipData(ClipData.newRawUri("apk", apkUri));
            } catch (Exception ignore) {
            }
        } else {
            // Android 6.0 及以下，不需要 URI 权限 Flag
            LeLanLog.i("InstallProxyActivity" + "buildInstallIntent: Android版本低于7.0，使用纯净 file:// 协议，不附加 NEW_TASK 及 URI 权限 Flag");
        }

        // 为了确保安装完成后“打开”按钮生效，统一附加 FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 附加 CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 拉起安装器本身不应触发代理页的 onUserLeaveHint
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // NEW_TASK is added on every version, so the installer runs in its own task.
        LeLanLog.i("InstallProxyActivity" + "buildInstallIntent: 为确保安装完成后“打开”按钮生效，统一附加 FLAG_ACTIVITY_NEW_TASK");
        
        // 请求安装器返回结果
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        // EXTRA_RETURN_RESULT, set just above, asks the installer to send back a result code to
        // the activity that started it.
        LeLanLog.i("InstallProxyActivity" + "buildInstallIntent: 构建安装 Intent 完毕，URI=" + apkUri + ", Action=" + intent.getAction());
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to the superclass.
        if (requestCode != REQ_INSTALL) {
            return;
        }

        // Set first, so a pending 500 ms check from onResume, or a later onUserLeaveHint, treats
        // the install as handled.
        mHasHandledResult = true;

        // resultCode == RESULT_CANCELED 表示用户取消安装
        if (resultCode == RESULT_CANCELED) {
            // 检查是否为预更新
            boolean isPreUpdate = false;
            try {
                if (getIntent() != null) {
                    isPreUpdate = getIntent().getBooleanExtra(EXTRA_IS_PRE_UPDATE, false);
                }
            } catch (Exception ignore) {
            }

            // A pre-update cancel returns to the pre-update page no matter what type extra is set.
            if (isPreUpdate) {
                // 预更新取消安装：上报失败并自动返回预更新页
                reportPreUpdateInstallCancelledAndFinish();
                return;
            }

            // 非预更新：从Intent中获取更新类型
            int updateType = 0;
            try {
                if (getIntent() != null) {
                    updateType = getIntent().getIntExtra(EXTRA_UPDATE_TYPE, 0);
                }
            } catch (Exception ignore) {
            }

            // 强更和选更用户取消安装后，返回更新页面
            if (updateType == 1 || updateType == 2) {
                // Types 1 and 2 return to their pages; any other type falls through and only
                // finishes.
                LeLanLog.w("InstallProxyActivity" + "install cancelled by user, return to update page. updateType=" + updateType);
                // 标记安装已取消
                AppUpdateManager.markInstallCancelled(this);

                // 上报失败后返回更新页，另延迟1.5秒兜底返回一次
                // 从 Intent 读取恢复字段
                final int fUpdateType = updateType;
                // These restore fields are the values startForForceOrOptional copied from the
                // update bean when the install began.
                final String appVersion = getIntent().getStringExtra(EXTRA_APP_VERSION);
                final String updateContent = getIntent().getStringExtra(EXTRA_UPDATE_CONTENT);
                final String downloadUrl = getIntent().getStringExtra(EXTRA_DOWNLOAD_URL);

                // The same pattern as the pre-update cancel: the report callback opens the page,
                // and a 1500 ms fallback opens it only if nothing has finished the proxy yet.
                AppUpdateManager.reportUpdateFailed(this, "用户取消安装", new Runnable() {
                    @Override
                    public void run() {
                        returnToUpdatePage(fUpdateType, appVersion, updateContent, downloadUrl);
                    }
                });
                // 兜底：延迟1.5秒后执行
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            returnToUpdatePage(fUpdateType, appVersion, updateContent, downloadUrl);
                        }
                    }
                }, 1500);
                return;
            }
        }

        // 其他情况（安装成功或用户取消），关闭代理页
        finish();
    }

    // ==================== Pause / Resume ====================

    @Override
    public void onPause() {
        // Starting the installer pauses the proxy, so this flag is already true by the time the
        // user can come back.
        super.onPause();
        // 标记onPause执行的时机（用于区分icon点击返回和launcher启动）
        mWasPaused = true;
    }

    @Override
    public void onResume() {
        // For example, install starts, the installer pauses the proxy, and the user reopens the
        // app from its icon. onResume then sees the flag set, and after 500 ms, if there is still
        // no result, handleIconClickReturn caches the type, reports failure and closes, but only
        // for a type 1 or 2 non-pre-update install.
        super.onResume();
        // 如果以前暂停过，现在又恢复了，说明从后台回到前台
        // 检测是否是应用从后台回到前台（icon点击），应该返回游戏而不是显示安装包页面
        if (mWasPaused && !mHasHandledResult && mHasStartedInstall) {
            // 延迟检查，避免在正常的安装器返回时误触发
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mHasHandledResult) {
                        handleIconClickReturn();
                    }
                }
            }, 500);
        }
        // Cleared on every resume, so only a pause that comes after this resume can trigger the
        // next check.
        mWasPaused = false;
    }

    @Override
    public void onUserLeaveHint() {
        // Because the install intent carries NO_USER_ACTION, starting the installer does not reach
        // here. The callback fires when the user leaves in some other way, such as pressing Home.
        super.onUserLeaveHint();
        // 用户离开应用时，处理并 finish 自己
        if (mHasStartedInstall && !mHasHandledResult) {
            LeLanLog.i("InstallProxyActivity" + "onUserLeaveHint: user left app, finish InstallProxyActivity to avoid task launch issue");
            // 延迟一小段时间再 finish，确保生命周期正常
            handleUserLeaveFinish();
        }
    }

    /**
     * 对外入口：强更或选更时拉起安装器，
     * 由代理Activity统一承载安装过程。
     */
    public static void startForForceOrOptional(Context context, String apkPath, int updateType) {
        // The page data is read from the update bean when it exists; otherwise the version,
        // content and URL extras are stored as null.
        try {
            // 统一从 AppUpdateCallManager 获取完整的更新信息
            com.taldalia.game.utils.strongUpdate.AppUpdateCallManager updateManager =
                com.taldalia.game.utils.strongUpdate.AppUpdateCallManager.getInstance();

            String appVersion = null;
            String updateContent = null;
            String downloadUrl = null;

            if (updateManager.getAppUpdateBean() != null &&
                updateManager.getAppUpdateBean().getData() != null) {
                // The target version name goes under both EXTRA_APP_VERSION and
                // EXTRA_TARGET_VERSION, so the cleanup mark in onCreate and the restored update
                // page get the same value.
                appVersion = updateManager.getAppUpdateBean().getData().getTarget_version_name();
                updateContent = updateManager.getAppUpdateBean().getData().getContent();
                downloadUrl = updateManager.getAppUpdateBean().getData().getApk_url();
            }

            Intent intent = new Intent(context, InstallProxyActivity.class);
            intent.putExtra(EXTRA_APK_PATH, apkPath);
            intent.putExtra(EXTRA_IS_PRE_UPDATE, false);
            intent.putExtra(EXTRA_UPDATE_TYPE, updateType);
            // 存储恢复字段
            intent.putExtra(EXTRA_APP_VERSION, appVersion);
            intent.putExtra(EXTRA_TARGET_VERSION, appVersion);
            intent.putExtra(EXTRA_UPDATE_CONTENT, updateContent);
            intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
            // NEW_TASK lets this start work from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Errors are only logged; the caller gets no exception and no return value.
            ErrorLogHelper.logError(e, new StringBuilder("InstallProxyActivity startForForceOrOptional error: "));
        }
    }

    /**
     * 对外入口：预更新安装拉起，同样由代理Activity承载。
     */
    public static void startForPreUpdate(Context context, String apkPath, String downloadUrl, String targetVersion) {
        // Pre-update launches store type 3 with the pre-update flag true. They carry no app
        // version or content extras, so the pre-update return path reads those from the update
        // bean.
        try {
            Intent intent = new Intent(context, InstallProxyActivity.class);
            intent.putExtra(EXTRA_APK_PATH, apkPath);
            intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
            intent.putExtra(EXTRA_TARGET_VERSION, targetVersion);
            intent.putExtra(EXTRA_IS_PRE_UPDATE, true);
            intent.putExtra(EXTRA_UPDATE_TYPE, 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("InstallProxyActivity startForPreUpdate error: "));
        }
    }

    /**
     * 验证APK文件是否存在且非空
     * @param apkFile APK文件
     * @return true表示文件有效，false表示文件无效
     */
    private boolean verifyApkFile(File apkFile) {
        // onCreate has already checked existence, so in that flow this mainly guards the
        // zero-length case below.
        if (apkFile == null || !apkFile.exists()) {
            LeLanLog.e("InstallProxyActivity" + "APK文件不存在");
            return false;
        }
        
        // A zero-length file is the other case that is rejected; length() also returns 0 when the
        // file cannot be read.
        if (apkFile.length() <= 0) {
            LeLanLog.e("InstallProxyActivity" + "APK文件为空");
            return false;
        }
        
        // 尝试读取APK文件信息（软性验证，解析失败不拦截）
        try {
            // Flags value 0 asks only for basic package info. The result is logged but does not
            // decide whether the install goes ahead.
            android.content.pm.PackageInfo packageInfo = getPackageManager()
                    .getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
            
            if (packageInfo == null) {
                LeLanLog.w("InstallProxyActivity" + "APK文件无法通过 getPackageArchiveInfo 解析，" +
                        "但这在部分低版本或模拟器中是正常的，放行尝试安装");
            } else {
                Log.d(TAG, "APK文件验证通过: " + apkFile.getAbsolutePath());
            }
            
            // 即使解析失败也返回 true，由系统安装器最终判定
            return true;
        } catch (Exception e) {
            // A parse exception is logged and still returns true, so only a missing or empty file
            // ever blocks the install.
            ErrorLogHelper.logError(e, new StringBuilder("InstallProxyActivity" + "APK验证错误: "));
            // 解析出错也放行
            return true;
        }
    }

}
