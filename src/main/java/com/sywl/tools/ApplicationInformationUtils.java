package com.sywl.tools;

import android.content.Context;
import android.os.Build;

import com.taldalia.game.utils.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ApplicationInformationUtils {

    private static final ApplicationInformationUtils instance = new ApplicationInformationUtils();

    private String devStr;

    public static ApplicationInformationUtils getInstance() {
        return instance;
    }

    public synchronized String getDevStr(Context context) {
        if (devStr == null) {
            String source = Util.getAndroidID(context) + Build.MANUFACTURER + Build.BRAND + Build.MODEL
                    + Build.BOARD + Build.HARDWARE;
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                devStr = hex.toString();
            } catch (Exception e) {
                return source;
            }
        }
        return devStr;
    }
}
