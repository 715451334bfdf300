package com.taldalia.game.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.internal.EmulatorDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ServerIdUtils {

    private static final String PREFS = "server_id_cache";
    private static final String KEY_SERVER_ID = "server_dev_str";
    private static final ServerIdUtils instance = new ServerIdUtils();

    private String serverId = "";

    public static ServerIdUtils getInstance() {
        return instance;
    }

    public void KeepServerId(Context context) {
        String cached = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER_ID, "");
        if (TextUtils.isEmpty(cached)) {
            cached = readFile(getLocalFile());
        }
        if (!TextUtils.isEmpty(cached)) {
            serverId = cached;
        }
    }

    public void updateAppServerIdCache(Context context, String id) {
        serverId = id;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SERVER_ID, id).apply();
    }

    public void updateLocalServerIdCache(String id) {
        writeFile(getLocalFile(), id);
    }

    public void writeShareDirectoryIdentity(Context context, String id) {
        writeFile(getShareDirectoryFile(), id);
    }

    public String fetchShareDirectoryIdentity(Context context) {
        return readFile(getShareDirectoryFile());
    }

    public String getServerId(Context context) {
        if (TextUtils.isEmpty(serverId)) {
            KeepServerId(context);
        }
        return serverId;
    }

    public String getSimulatorName(Context context) {
        return EmulatorDetector.detect(context);
    }

    private static File getLocalFile() {
        return new File(Environment.getExternalStorageDirectory(), ".server_dev_str");
    }

    private static File getShareDirectoryFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".multi_simulator_id");
    }

    private static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static void writeFile(File file, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
        }
    }
}
