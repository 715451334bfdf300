package com.taldalia.game.utils;

import java.nio.charset.StandardCharsets;

public class BaseUtil {

    public static String encode(byte[] data) {
        return Base64Utils.encode(data);
    }

    public static String decode(String data) {
        return new String(Base64Utils.decode(data), StandardCharsets.UTF_8);
    }
}
