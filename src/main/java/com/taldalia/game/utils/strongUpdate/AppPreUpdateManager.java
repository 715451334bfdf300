package com.taldalia.game.utils.strongUpdate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.update.PreUpdateActivity;

import java.io.File;

/**
 * Downloads a pre-update in the background through AppUpdateManager, which checks the package
 * and records it in the "app_update" preferences; PreUpdateActivity is shown once a checked
 * package is recorded.
 */
public class AppPreUpdateManager {
    private static final AppPreUpdateManager INSTANCE = new AppPreUpdateManager();
    private static final String KEY_PRE_UPDATE_FILE = "pre_update_file";
    private AppUpdateManager mUpdateManager;
    private String mVersion;
    private String mContent;
    private String mUrl;
    private final SharedPreferences.OnSharedPreferenceChangeListener mRecordListener = (prefs, key) -> {
        if (KEY_PRE_UPDATE_FILE.equals(key) && hasCompletedCache()) {
            showPreUpdate();
        }
    };

    public static AppPreUpdateManager getInstance() {
        return INSTANCE;
    }

    public void checkPreUpdate(String version, String content, String url) {
        mVersion = version;
        mContent = content;
        mUrl = url;
        if (hasCompletedCache()) {
            showPreUpdate();
            return;
        }
        AppUpdateCallManager callManager = AppUpdateCallManager.getInstance();
        if (!callManager.meetTemperature() || !callManager.meetMemoryRate() || !callManager.meetNetworkType()) {
            return;
        }
        Context context = LeLanSDK.getInstance().getContext();
        prefs().registerOnSharedPreferenceChangeListener(mRecordListener);
        if (mUpdateManager == null) {
            mUpdateManager = new AppUpdateManager(context);
        }
        mUpdateManager.startUpdate(url, AppUpdateManager.UpdateType.PRE_UPDATE, null);
    }

    public boolean hasCompletedCache() {
        File file = getCompletedApkFile();
        // the recorded package is named by the URL it was downloaded from: it is this offer's only for that URL
        return file != null && file.length() > 0 && mUrl != null && file.getName().equals(ChunkDownloadManager.fileName(mUrl));
    }

    public File getCompletedApkFile() {
        String path = prefs().getString(KEY_PRE_UPDATE_FILE, null);
        return path == null ? null : new File(path);
    }

    private SharedPreferences prefs() {
        return LeLanSDK.getInstance().getContext().getSharedPreferences("app_update", Context.MODE_PRIVATE);
    }

    private void showPreUpdate() {
        prefs().unregisterOnSharedPreferenceChangeListener(mRecordListener);
        Context context = LeLanSDK.getInstance().getContext();
        Intent intent = new Intent(context, PreUpdateActivity.class);
        intent.putExtra("app_version", mVersion);
        intent.putExtra("update_content", mContent);
        intent.putExtra("download_url", mUrl);
        intent.putExtra("update_type", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
