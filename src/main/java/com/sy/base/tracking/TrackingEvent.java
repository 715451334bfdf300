package com.sy.base.tracking;

import com.taldalia.game.utils.log.LeLanLog;

import java.util.Map;

/**
 * Tracking events of the login, real-name, pay and channel flows: each is logged with its fields and the session id.
 */
public class TrackingEvent {

    private static void log(String event, Object... fields) {
        StringBuilder line = new StringBuilder("tracking ").append(event).append(" session=").append(TrackingSDK.getInstance().getSessionId());
        for (int i = 0; i < fields.length; i += 2) {
            line.append(' ').append(fields[i]).append('=').append(fields[i + 1]);
        }
        LeLanLog.i(line.toString());
    }

    public static void apiKycResult(int result, String params, long time) {
        log("apiKycResult", "result", result, "params", params, "time", time);
    }

    public static void channelInitCallback(int status, String data, int type, long time) {
        log("channelInitCallback", "status", status, "data", data, "type", type, "time", time);
    }

    public static void channelInitInvoke(String dealer, String version, long time) {
        log("channelInitInvoke", "dealer", dealer, "version", version, "time", time);
    }

    public static void channelLoginCallback(int status, String data, int type, long time) {
        log("channelLoginCallback", "status", status, "data", data, "type", type, "time", time);
    }

    public static void channelLoginInvoke(String dealer, String version, long time) {
        log("channelLoginInvoke", "dealer", dealer, "version", version, "time", time);
    }

    public static void channelPayCallback(int status, String data, long time) {
        log("channelPayCallback", "status", status, "data", data, "time", time);
    }

    public static void channelSwitchCallback(int status, String data, long time) {
        log("channelSwitchCallback", "status", status, "data", data, "time", time);
    }

    public static void uiAgreementClick(int checked, String page, long time) {
        log("uiAgreementClick", "checked", checked, "page", page, "time", time);
    }

    public static void uiCashierShow(long time) {
        log("uiCashierShow", "time", time);
    }

    public static void uiInputClick(String page, String input, long time) {
        log("uiInputClick", "page", page, "input", input, "time", time);
    }

    public static void uiInputError(String error, String page, long time) {
        log("uiInputError", "error", error, "page", page, "time", time);
    }

    public static void uiKycShow(long time) {
        log("uiKycShow", "time", time);
    }

    public static void uiKycSubmit(long time) {
        log("uiKycSubmit", "time", time);
    }

    public static void uiLoginPanelShow(long time) {
        log("uiLoginPanelShow", "time", time);
    }

    public static void uiLoginSubmitClick(String page, long time) {
        log("uiLoginSubmitClick", "page", page, "time", time);
    }

    public static void uiMethodSwitch(String page, long time) {
        log("uiMethodSwitch", "page", page, "time", time);
    }

    public static void uiPayMethodClick(String method, long time) {
        log("uiPayMethodClick", "method", method, "time", time);
    }

    public static void uiSmsSendCallback(int success, String error, String page, long time, Map<String, String> ext) {
        log("uiSmsSendCallback", "success", success, "error", error, "page", page, "time", time, "ext", ext);
    }

    public static void uiSmsSendCallback(int success, String error, String page, long time) {
        uiSmsSendCallback(success, error, page, time, null);
    }

    public static void uiSmsSendClick(int type, String page, long time, Map<String, String> ext) {
        log("uiSmsSendClick", "type", type, "page", page, "time", time, "ext", ext);
    }

    public static void uiSmsSendClick(int type, String page, long time) {
        uiSmsSendClick(type, page, time, null);
    }
}
