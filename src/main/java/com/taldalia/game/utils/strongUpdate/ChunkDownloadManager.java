package com.taldalia.game.utils.strongUpdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.taldalia.game.utils.strongUpdate.listener.UpdateCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

/**
 * Downloads one URL in Range requests of CHUNK_SIZE bytes into a file under the app's files
 * directory. The file and its record in the "download_state" preferences (path, total size,
 * target version, update type) survive a pause or a restart, so a later start resumes from the
 * bytes already on disk.
 */
public class ChunkDownloadManager {
    private static final int CHUNK_SIZE = 256 * 1024;
    private static final int TIMEOUT_MS = 15000;
    private static final String PAUSED_MESSAGE = "Download paused by user";

    private final Context mContext;
    private final String mUrl;
    private final Object mFileLock = new Object();
    private String mTargetVersion = "";
    private int mUpdateType;
    private volatile boolean mDownloading;
    private volatile boolean mPaused;
    private volatile int mGeneration;
    private volatile HttpURLConnection mConnection;

    public static class CacheInfo {
        public String downloadUrl;
        public String filePath;
        public int progress;
        public int updateType;
        public long downloadedSize;
        public long totalSize;

        @Override
        public String toString() {
            return "CacheInfo{url=" + downloadUrl + ", path=" + filePath + ", progress=" + progress
                    + ", type=" + updateType + ", " + downloadedSize + "/" + totalSize + "}";
        }
    }

    public ChunkDownloadManager(Context context, String url) {
        mContext = context.getApplicationContext();
        mUrl = url;
    }

    public void setTargetVersion(String targetVersion) {
        mTargetVersion = targetVersion == null ? "" : targetVersion;
    }

    public void setUpdateType(int updateType) {
        mUpdateType = updateType;
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    public void pauseDownload() {
        mPaused = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public synchronized void startDownload(final UpdateCallback callback) {
        if (mDownloading && !mPaused) {
            return;
        }
        final int generation = ++mGeneration;
        mPaused = false;
        mDownloading = true;
        new Thread(() -> {
            synchronized (mFileLock) {
                try {
                    download(generation, callback);
                } finally {
                    if (generation == mGeneration) {
                        mDownloading = false;
                    }
                }
            }
        }, "ChunkDownloadManager").start();
    }

    private boolean stopped(int generation) {
        return mPaused || generation != mGeneration;
    }

    private void download(int generation, UpdateCallback callback) {
        String key = key(mUrl);
        SharedPreferences prefs = prefs(mContext);
        File file = new File(downloadDir(mContext), fileName(mUrl));
        try {
            long total = fetchTotalSize();
            long done = file.exists() ? file.length() : 0;
            if (total != prefs.getLong(key + "_total", -1) || done > total) {
                file.delete();
                done = 0;
            }
            prefs.edit()
                    .putString(key + "_url", mUrl)
                    .putString(key + "_path", file.getAbsolutePath())
                    .putLong(key + "_total", total)
                    .putString(key + "_version", mTargetVersion)
                    .putInt(key + "_type", mUpdateType)
                    .commit();
            callback.onFileInfo(total);
            if (done > 0) {
                callback.onResume(done, total);
            }
            long startTime = SystemClock.elapsedRealtime();
            long startDone = done;
            byte[] buffer = new byte[16 * 1024];
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(done);
                while (done < total) {
                    if (stopped(generation)) {
                        throw new IOException(PAUSED_MESSAGE);
                    }
                    long end = Math.min(done + CHUNK_SIZE, total) - 1;
                    HttpURLConnection connection = open("GET");
                    connection.setRequestProperty("Range", "bytes=" + done + "-" + end);
                    try {
                        int code = connection.getResponseCode();
                        if (code != HttpURLConnection.HTTP_PARTIAL) {
                            callback.onError(AppUpdateConfigs.DL_FAILED_CODE_OTHER_ERROR, "HTTP " + code + " for range " + done + "-" + end);
                            return;
                        }
                        try (InputStream in = connection.getInputStream()) {
                            int read;
                            while (done <= end && (read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                done += read;
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (done <= end) {
                        throw new IOException("unexpected end of stream at " + done);
                    }
                    reportProgress(callback, done, total, done - startDone, SystemClock.elapsedRealtime() - startTime);
                }
            }
            callback.onCompleted(file);
        } catch (IOException e) {
            if (stopped(generation)) {
                if (generation == mGeneration) {
                    callback.onError(AppUpdateConfigs.DL_FAILED_CODE_OTHER_ERROR, PAUSED_MESSAGE);
                }
            } else if (e instanceof SocketTimeoutException) {
                callback.onError(AppUpdateConfigs.DL_FAILED_CODE_STALL, "download stalled: " + e);
            } else {
                callback.onError(AppUpdateConfigs.DL_FAILED_CODE_NET_ERROR, e.toString());
            }
        } catch (Exception e) {
            callback.onError(AppUpdateConfigs.DL_FAILED_CODE_OTHER_ERROR, e.toString());
        }
    }

    private HttpURLConnection open(String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        mConnection = connection;
        return connection;
    }

    private long fetchTotalSize() throws IOException {
        HttpURLConnection connection = open("HEAD");
        try {
            int code = connection.getResponseCode();
            long length = connection.getContentLengthLong();
            if (code != HttpURLConnection.HTTP_OK || length <= 0) {
                throw new IllegalStateException("HTTP " + code + ", no file size");
            }
            return length;
        } finally {
            connection.disconnect();
        }
    }

    private static void reportProgress(UpdateCallback callback, long done, long total, long bytes, long millis) {
        double speed = millis > 0 ? bytes * 1000d / millis : 0;
        int progress = (int) (done * 100 / total);
        String remaining = speed > 0 ? "剩余时间：" + (long) Math.ceil((total - done) / speed) + "秒" : "";
        callback.onProgress(progress, speed, done, total, formatSize((long) speed) + "/s",
                formatSize(done) + "/" + formatSize(total), remaining, "已下载 " + progress + "%");
    }

    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024d);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024d * 1024d));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppUpdateConfigs.PREFS_DOWNLOAD_STATE, Context.MODE_PRIVATE);
    }

    private static String key(String url) {
        return "dl_" + Integer.toHexString(url.hashCode());
    }

    /** The name of the file a URL is downloaded to, inside {@link #downloadDir}. */
    public static String fileName(String url) {
        return key(url) + ".apk";
    }

    public static File downloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "update");
        dir.mkdirs();
        return dir;
    }

    public static CacheInfo checkDownloadCache(Context context, String url, String version) {
        if (url == null) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        String key = key(url);
        String path = prefs.getString(key + "_path", null);
        if (path == null || (version != null && !version.equals(prefs.getString(key + "_version", "")))) {
            return null;
        }
        CacheInfo info = new CacheInfo();
        info.downloadUrl = prefs.getString(key + "_url", url);
        info.filePath = path;
        info.updateType = prefs.getInt(key + "_type", 0);
        info.totalSize = prefs.getLong(key + "_total", 0);
        File file = new File(path);
        info.downloadedSize = file.exists() ? file.length() : 0;
        info.progress = info.totalSize > 0 ? (int) (info.downloadedSize * 100 / info.totalSize) : 0;
        return info;
    }

    public static void clearDownloadCacheStatic(Context context, String url) {
        if (url != null) {
            clearKey(context, key(url));
        }
    }

    public static void clearDownloadCacheByUpdateType(Context context, int updateType) {
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            String name = entry.getKey();
            if (name.endsWith("_type") && Integer.valueOf(updateType).equals(entry.getValue())) {
                clearKey(context, name.substring(0, name.length() - "_type".length()));
            }
        }
    }

    private static void clearKey(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        String path = prefs.getString(key + "_path", null);
        if (path != null) {
            new File(path).delete();
        }
        prefs.edit().remove(key + "_url").remove(key + "_path").remove(key + "_total")
                .remove(key + "_version").remove(key + "_type").commit();
    }
}
