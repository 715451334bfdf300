package com.taldalia.game.utils.strongUpdate.listener;

import java.io.File;

/**
 * Download events (onCompleted … onResume, sent by ChunkDownloadManager) and page events
 * (onDownload… onUpload…, sent by AppUpdateManager); each implementer overrides its own set.
 */
public interface UpdateCallback {
    default void onCompleted(File file) {}

    default void onError(int code, String message) {}

    default void onFileInfo(long fileSize) {}

    default void onProgress(int progress, double speed, long downloadedSize, long totalSize,
                            String speedText, String sizeText, String remainingText, String message) {}

    default void onResume(long downloadedSize, long totalSize) {}

    default void onDownloadProgress(int progress, double downloadSpeed, long downloadedSize, long totalSize,
                                    String downloadSpeedFormatted, String readableProgress, String remainingTime, String progressReport) {}

    default void onDownloadCompleted(File file) {}

    default void onDownloadError(String error) {}

    default void onInstallResult(boolean success, String message) {}

    default void onNetworkDisconnected() {}

    default void onNetworkRestored() {}

    default void onInitSuccess(int source) {}

    default void onInitFailed(int source, String error) {}

    default void onUploadResultSuccess() {}

    default void onUploadResultFailed(int source, String error) {}
}
