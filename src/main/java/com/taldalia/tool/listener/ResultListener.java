package com.taldalia.tool.listener;

/**
 * Result of a tool call: ret is TaldaLiaTools.CODE_RESULT_SUCCESS or CODE_RESULT_FAIL.
 */
public interface ResultListener {
    void onResult(int ret, String msg);
}
