/*
 * Turns a raw server response string into a result object, choosing the parser by the request
 * action. dataProcess compares action against WebServerApi constants one branch at a time and
 * calls the matching JSONConversion method. Any action without its own branch goes to
 * jsonConverToAllbackinfo. Several actions share one parser, so callers must cast the returned
 * Object to whatever type that parser builds for their action. Any exception thrown while matching
 * or parsing is logged and gives a null result.
 */
package com.taldalia.game.net;

import com.taldalia.game.utils.log.LeLanLog;

public class ApiResponseFactory {
    private static int code;
    private static String message;

    /**
     * Returns the parsed object, or null when parsing throws. A null action also yields null,
     * because action.equals throws inside the try block and is caught there. Branches are tested
     * from top to bottom, and the first equal constant wins.
     */
    public static Object dataProcess(String action, String data) {
        // Starts as null so that the catch path returns null rather than a partial result.
        Object object = null;
        try {
            if (action.equals(WebServerApi.ACTION_INIT)) {
                object = JSONConversion.jsonConverToLeLanInfo(data);

            } else if (action.equals(WebServerApi.ACTION_ACCOUNT_REGISTER)) {
                object = JSONConversion.jsonConverToRegister(data);

            } else if (action.equals(WebServerApi.ACTION_PASSWORD_RESET)) {
                // Password reset and the reset-password verify-code request share this parser and
                // so return the same type.
                object = JSONConversion.jsonConverToresetpwd(data);

            } else if (action.equals(WebServerApi.ACTION_GET_ONLINE_TIME)) {
                object = JSONConversion.jsonToSDKOnlineTime(data);

            } else if (action.equals(WebServerApi.ACTION_WECHAT_LOGIN)) {
                // WeChat, QQ, Tap, logout, SMS register, one-key login, phone register and token
                // login responses all go through this account-login parser and return the same
                // result type.
                object = JSONConversion.jsonConverToAccountLogin(data);

            } else if (action.equals(WebServerApi.ACTION_QQ_LOGIN)) {
                object = JSONConversion.jsonConverToAccountLogin(data);

            } else if (action.equals(WebServerApi.ACTION_TAP_LOGIN)) {
                object = JSONConversion.jsonConverToAccountLogin(data);

            } else if (action.equals(WebServerApi.ACTION_DOUYIN_LOGIN)) {
                // Both DouYin actions share one parser: the flag is false for plain login and true
                // for the phone-bind-by-DouYin action.
                object = JSONConversion.jsonConverToDouYinLogin(data, false);

            } else if (action.equals(WebServerApi.ACTION_PHONE_BIND_BY_DOUYIN_ACCOUNT)) {
                object = JSONConversion.jsonConverToDouYinLogin(data, true);

            } else if (action.equals(WebServerApi.ACTION_ACCOUNT_LOGOUT)) {
                object = JSONConversion.jsonConverToAccountLogin(data);

            } else if (action.equals(WebServerApi.ACTION_SMS_REGISTER)) {
                object = JSONConversion.jsonConverToAccountLogin(data);

            } else if (action.equals(WebServerApi.ACTION_ONE_KEY_TO_LOGIN)) {
                object = JSONConversion.jsonConverToAccountLogin(data);

            }else if (action.equals(WebServerApi.ACTION_PHONE_REGISTER)) {
                object = JSONConversion.jsonConverToAccountLogin(data);

            } else if (action.equals(WebServerApi.ACTION_GET_REAL_NAME_DATA)) {
                object = JSONConversion.jsonConverToRealNameinfo(data);

            } else if (action.equals(WebServerApi.ACTION_GET_AGE)) {
                object = JSONConversion.jsonConverToAntiaddiction(data);

            } else if (action.equals(WebServerApi.ACTION_PAY_SETTING)) {
                object = JSONConversion.jsonConverToWebPayInit(data);

            } else if (action.equals(WebServerApi.ACTION_PHONE_BINDING)) {
                // Phone binding and one-key binding share the bind-phone parser.
                object = JSONConversion.jsonConverToBindphone(data);

            } else if (action.equals(WebServerApi.ACTION_ONE_KEY_TO_BINDING)) {
                object = JSONConversion.jsonConverToBindphone(data);

            } else if (action.equals(WebServerApi.ACTION_TOKEN_LOGIN)) {
                object = JSONConversion.jsonConverToAccountLogin(data);

            } else if (action.equals(WebServerApi.ACTION_REFRESH_TOKEN)) {
                object = JSONConversion.jsonConverToRefreshToken(data);

            } else if (action.equals(WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD)) {
                object = JSONConversion.jsonConverToresetpwd(data);

            } else if (action.equals(WebServerApi.ACTION_REAL_NAME)) {
                object = JSONConversion.jsonConverToAuthentication(data);

            } else if (action.equals(WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT)) {
                object = JSONConversion.jsonConverToAnnouncement(data);

            } else if (action.equals(WebServerApi.ACTION_UPLOAD_EXECTION)) {
                object = JSONConversion.jsonConverToUploadEx(data);

            } else if (action.equals(WebServerApi.ACTION_GET_NUMBER_VERIFY_CODE)) {
                object = JSONConversion.jsonToNumberVerifyCode(data);

            } else if (action.equals(WebServerApi.ACTION_GET_SDK_CONFIG)) {
                object = JSONConversion.jsonToSDKConfig(data);

            } else if (action.equals(WebServerApi.ACTION_VERSION_UPDATE)) {
                object = JSONConversion.jsonToVersionUpdate(data);

            } else if (action.equals(WebServerApi.ACTION_ZFB_AUTHINFO)) {
                object = JSONConversion.jsonToVerZfbAuthinfo(data);

            } else if (action.equals(WebServerApi.ACTION_ZFB_BINDING)) {
                object = JSONConversion.jsonToVerZfbBinding(data);

            } else if (action.equals(WebServerApi.ACTION_CHECK_ACTSTATUS)) {
                object = JSONConversion.jsonToVerCheckActStatus(data);

            } else if (action.equals(WebServerApi.ACTION_READ_USER_MESSAGE)) {
                object = JSONConversion.jsonToVerRedSphereMsgStatus(data);

            } else if (action.equals(WebServerApi.ACTION_CHECK_ACTIVECODE)) {
                object = JSONConversion.jsonToVerActiveCode(data);

            } else if (action.equals(WebServerApi.ACTION_CHECK_ACTIVECODE_LOGIN)) {
                object = JSONConversion.jsonToVerActiveCodeLogin(data);

            } else if (action.equals(WebServerApi.ACTION_GET_USERPROTOCOL)) {
                object = JSONConversion.jsonToVerGetUserProtocol(data);
            } else if (action.equals(WebServerApi.ACTION_PAY_SUBMIT)) {
                object = JSONConversion.jsonToVerPaySubmit(data);
            } else if (action.equals(WebServerApi.ACTION_GET_DEVICEID)) {
                object = JSONConversion.jsonToVerGetDeviceId(data);
            }else if (action.equals(WebServerApi.ACTION_RH_SETTING_URL)){
                object = JSONConversion.jsonToVerGetSettingConfig(data);
            }else if(action.equals(WebServerApi.ACTION_GET_QR_CODE_INFO)){
                object = JSONConversion.getQrCodeInfo(data);
            }
            else if (action.equals(WebServerApi.ACTION_START_ZONE_URL)) {
                object = JSONConversion.jsonToVerStartZone(data);

            } else if (action.equals(WebServerApi.ACTION_STATUS_SELECT_URL)) {
                object = JSONConversion.jsonToVerCheckZoneStatus(data);

            } else if (action.equals(WebServerApi.ACTION_ROLE_INFO_URL)) {
                object = JSONConversion.jsonToRoleInfo(data);

            } else if (action.equals(WebServerApi.ACTION_REPORT_CONFIG_URL)) {
                object = JSONConversion.jsonToReportConfig(data);

            } else if (action.equals(WebServerApi.ACTION_REPORT_ANALYSIS_URL)) {
                object = JSONConversion.jsonToReportAnalysis(data);

            } else if (action.equals(WebServerApi.ACTION_TIME_LIST_INFO_URL)) {
                object = JSONConversion.jsonToTimeListInfo(data);
            } else if (action.equals(WebServerApi.ACTION_COUPON_URL)) {
                object = JSONConversion.jsonToCouponInfo(data);
            } else if (action.equals(WebServerApi.ACTION_APP_UPDATE_URL)) {
                object = JSONConversion.jsonToAppUpdateBean(data);
            } else if (action.equals(WebServerApi.ACTION_APP_UPDATE_LOG_URL)) {
                object = JSONConversion.jsonToAppLogBean(data);
            }else {
                object = JSONConversion.jsonConverToAllbackinfo(data);
            }
        } catch (Exception e) {
            LeLanLog.e("ApiResponseFactory dataProcess jsonException " + e);
            e.printStackTrace();
        }
        // There is a single return point: either the chosen parser's result, or null if anything
        // in the try block threw.
        return object;
    }

}
