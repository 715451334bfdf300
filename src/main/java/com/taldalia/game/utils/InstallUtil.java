package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;

import java.io.File;

/**
 * Hands a downloaded package to the system installer through the SDK's FileProvider, asking
 * first for the "install unknown apps" grant when it is missing.
 */
public class InstallUtil {
    private static final int REQUEST_INSTALL_PERMISSION = 10086;
    private final Activity mActivity;
    private final File mFile;
    private TextView mButton;

    public InstallUtil(Activity activity, String fileName) {
        mActivity = activity;
        mFile = new File(ChunkDownloadManager.downloadDir(activity), fileName);
    }

    public void install(TextView button) {
        mButton = button;
        if (!mActivity.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivityForResult(settings, REQUEST_INSTALL_PERMISSION);
            return;
        }
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".install.sy.FileProvider", mFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(intent);
        button.setClickable(true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_INSTALL_PERMISSION && mActivity.getPackageManager().canRequestPackageInstalls()) {
            install(mButton);
        } else if (mButton != null) {
            mButton.setClickable(true);
        }
    }
}
