package com.android.internal;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the device payload: AES under the MD5 of the key, in Base64; without a key, Base64 alone.
 */
public final class PayloadEncoder {
    public static String encode(String json, String key) {
        try {
            byte[] data = json.getBytes(StandardCharsets.UTF_8);
            if (key != null && !key.isEmpty()) {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
                data = cipher.doFinal(data);
            }
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Throwable ignored) {
            return "";
        }
    }
}
