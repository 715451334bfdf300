package com.taldalia.game.common;

public final class StringHelper {

    public static String concat(StringBuilder stringBuilder, String a, String b) {
        return stringBuilder.append(a).append(b).toString();
    }

    public static String joinUrl(StringBuilder stringBuilder, String base, String params) {
        return concat(stringBuilder, base, params);
    }
}
