/*
 * Logs determine followed by param at debug level, then reports whether text is null or empty.
 */
package com.taldalia.game.params;

import android.text.TextUtils;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * 输出拼接后的日志，并判断文本是否为空
 *
 */
public final class TextCheckLogger {

    public static boolean logAndCheckEmpty(String determine, String param, String text) {
        LeLanLog.d(new StringBuilder(determine).append(param).toString());

        return TextUtils.isEmpty(text);
    }
}
