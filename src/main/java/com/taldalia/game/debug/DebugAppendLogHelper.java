/*
 * Appends a message to a caller-owned StringBuilder and logs the whole accumulated text at debug
 * level, so repeated calls on one builder log a growing transcript.
 */
package com.taldalia.game.debug;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * 问题排查调试信息打印辅助工具类
 */
public final class DebugAppendLogHelper {

    /**
     * 添加调试信息
     *
     * @param debugStringBuilder 添加类StringBuilder
     * @param debugMessage       debugMessage
     */
    public static void appendDebugLog(final StringBuilder debugStringBuilder, final String debugMessage) {
        debugStringBuilder.append(debugMessage);
        LeLanLog.d(debugStringBuilder.toString());
    }
}
