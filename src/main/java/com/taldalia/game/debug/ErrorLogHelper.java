/*
 * Appends an exception's message to the caller's StringBuilder and logs the combined text at error
 * level; a null message appends the text "null".
 */
package com.taldalia.game.debug;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * 错误日志打印辅助工具类
 */
public final class ErrorLogHelper {

    /**
     * 打印错误异常信息
     *
     * @param e    exception
     * @param tipStringBuilder 提示StringBuilder
     */
    public static void logError(final Exception e, final StringBuilder tipStringBuilder) {
        tipStringBuilder.append(e.getMessage());
        LeLanLog.e(tipStringBuilder.toString());
    }
}
