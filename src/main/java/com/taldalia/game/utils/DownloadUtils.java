package com.taldalia.game.utils;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;
import com.taldalia.game.utils.strongUpdate.listener.UpdateCallback;

import java.io.File;

/**
 * Downloads an update package for the progress screen through ChunkDownloadManager and shows
 * its progress in the screen's views; pause and continues stop and resume the same download.
 */
public class DownloadUtils {
    private static final DownloadUtils INSTANCE = new DownloadUtils();
    private ChunkDownloadManager mManager;
    private UpdateCallback mCallback;

    public interface DownloadListener {
        void downSuccess();

        void downStop();
    }

    public static DownloadUtils getInstance() {
        return INSTANCE;
    }

    public String getFileName(String url) {
        return ChunkDownloadManager.fileName(url);
    }

    public void play(final Activity activity, String url, final ProgressBar progressBar, final TextView sizeView,
                     final TextView progressView, final TextView showView, final DownloadListener listener) {
        if (mManager != null) {
            mManager.pauseDownload();
        }
        progressBar.setMax(100);
        mManager = new ChunkDownloadManager(activity, url);
        mCallback = new UpdateCallback() {
            @Override
            public void onProgress(int progress, double speed, long downloadedSize, long totalSize,
                                   String speedText, String sizeText, String remainingText, String message) {
                activity.runOnUiThread(() -> {
                    progressBar.setProgress(progress);
                    sizeView.setText(sizeText);
                    progressView.setText(progress + "%");
                    showView.setText(speedText);
                });
            }

            @Override
            public void onCompleted(File file) {
                listener.downSuccess();
            }

            @Override
            public void onError(int code, String message) {
                listener.downStop();
            }
        };
        mManager.startDownload(mCallback);
    }

    public void continues() {
        if (mManager != null) {
            mManager.startDownload(mCallback);
        }
    }

    public void pause() {
        if (mManager != null) {
            mManager.pauseDownload();
        }
    }
}
