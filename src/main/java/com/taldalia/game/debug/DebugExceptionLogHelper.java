package com.taldalia.game.debug;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * 问题排查异常相关调试信息打印辅助工具类
 */
public final class DebugExceptionLogHelper {

    /**
     * 异常调试信息
     *
     * @param debugMessage 调试信息
     * @param e            异常
     */
    public static void logDebugException(final String debugMessage, final Exception e) {
        // A null debugMessage makes the StringBuilder constructor throw. The exception is appended
        // through toString(), so its class name appears before its message.
        LeLanLog.d(new StringBuilder(debugMessage).append(e).toString());
    }
}
