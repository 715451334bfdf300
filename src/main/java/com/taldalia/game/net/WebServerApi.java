/*
 * Builds and holds, in static fields, the endpoint URLs for account, verification, payment and
 * reporting requests, for either a test or a non-test environment chosen by the flag given to
 * initWebConfiguration. Most URLs come from NativeUtils getters passed through safeNativeUrl,
 * three are built by appending paths to a base URL from NativeUtils.getCoreSourceByEnv, and the
 * rest are turned from fixed hex strings into text by restoreUrl. From those URLs it fills two
 * maps keyed by the URL string itself: httpTypeMap, which gives the request method, and
 * candidateUrlMap, whose registered URLs make getUrlCandidates ask NativeUtils again for a list of
 * URLs. The ACTION fields start as empty strings, so initWebConfiguration has to run before they,
 * the maps or getUrlCandidates give anything useful.
 */
package com.taldalia.game.net;

import com.taldalia.game.common.StringHelper;
import com.taldalia.game.utils.NativeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class acts as one shared configuration for the whole process. A
 * second call to initWebConfiguration overwrites the values that earlier callers read.
 */
public class WebServerApi {
    /**
     * Keyed by URL text, not by action, so two actions that hold the same URL share one entry and
     * the later put wins. For example, if ACTION_ACCOUNT_LOGOUT and ACTION_REAL_NAME were both "",
     * key "" would end up as "post", because REAL_NAME is put after LOGOUT. URLs never put here
     * get null from get().
     */
    public static Map<String, String> httpTypeMap = new HashMap();
    /**
     * Filled only by registerCandidateUrls through putCandidates, which skips empty keys and empty
     * arrays, so an action whose URL resolved to "" never gets an entry. getUrlCandidates uses an
     * entry only to decide whether to re-query, and as the fallback result.
     */
    private static final Map<String, String[]> candidateUrlMap = new HashMap();
    /**
     * Base URL from getCoreSourceByEnv, set on each initWebConfiguration call. It is used only to
     * build the three Douyin URLs that follow it there.
     */
    private static String rhActionUrl = "";
    /**
     * Filled once by a static initializer when the class first loads, and never touched by
     * initWebConfiguration. Because restoreUrl catches every Throwable and maps null to "", a
     * failure here leaves the field empty instead of stopping class loading.
     */
    public static String useragreementurl = restoreUrl("322e2e2a29607575323b293e3c3b29742b3623222d3674393537753b3d283f3f373f342e74322e373665332905323f3b3e6768");
    public static String privacyProtocol = restoreUrl("322e2e2a29607575323b293e3c3b29742b3623222d3674393537752a28332c3b392374322e373665332905323f3b3e6768");
    public static String loginManagerUrl = restoreUrl("322e2e2a2960757537353833363f77293e3174293233232f3f74393537753e3f2c33393f77373b343b3d3f65");
    /**
     * These host constants are final and restored once at class load, so they do not follow the
     * isTestUrl flag. Each comes as a FORMAL and DEVELOP pair, and the caller picks one.
     */
    public static final String HOST_H5_SERVER_FORMAL = restoreUrl("322e2e2a296075753b2a3377326f74293233232f3f7439353765");
    public static final String HOST_H5_HELP_FORMAL = restoreUrl("322e2e2a29607575313c74293233232f3f74393537");
    public static final String HOST_H5_HELP_DEVELOP = restoreUrl("322e2e2a296075752e3f292e77313c74293233232f3f74393537");
    public static final String HOST_H5_SERVER_DEVELOP = restoreUrl("322e2e2a6075752e3f292e77326f74293233232f3f7439353765");
    public static final String HOST_H5_COMMUNITY_FORMAL = restoreUrl("322e2e2a2960757538382974293233232f3f74393537753c35282f37752a2835303f392e75");
    public static final String HOST_H5_COMMUNITY_DEVELOP = restoreUrl("322e2e2a6075752e3f292e7738382977326f74293233232f3f74393537753c35282f37752a2835303f392e75");
    public static final String HOST_H5_SERVER_YYJL_CMS_FORMAL = restoreUrl("322e2e2a29607575393729772323303674293233232f3f7439353765");
    public static final String HOST_H5_SERVER_YYJL_CMS_DEVELOP = restoreUrl("322e2e2a6075752e3f292e77393729772323303674293233232f3f7439353765");
    public static final String HOST_H5_SERVER_YYJL_FORMAL = restoreUrl("322e2e2a29607575293f282c33393f772323303674293233232f3f7439353765");
    public static final String HOST_H5_SERVER_YYJL_DEVELOP = restoreUrl("322e2e2a6075752e3f292e77293f282c33393f772323303674293233232f3f7439353765");
    /**
     * Every ACTION field starts as "" and gets its real value only inside initWebConfiguration. A
     * request sent before that call would target an empty URL, and for the registered actions
     * getUrlCandidates would return [""].
     */
    public static String ACTION_INIT = "";
    public static String ACTION_ACCOUNT_REGISTER = "";
    public static String ACTION_DEVICE_ACTIVATION = "";
    public static String ACTION_ACCOUNT_LOGOUT = "";
    public static String ACTION_PHONE_REGISTER = "";
    public static String ACTION_SMS_REGISTER = "";
    public static String ACTION_PHONE_BINDING = "";
    public static String ACTION_PHONE_CHANGE_BIND = "";
    public static String ACTION_TOKEN_LOGIN = "";
    public static String ACTION_GET_VERIFY_CODE_RESET_PASSWORD = "";
    public static String ACTION_PASSWORD_RESET = "";
    public static String ACTION_REAL_NAME = "";
    public static String ACTION_GET_REAL_NAME_DATA = "";
    public static String ACTION_REFRESH_TOKEN = "";
    public static String ACTION_GET_VERIFY_CODE = "";
    public static String ACTION_SPECIAL_GET_VERIFY_CODE = "";
    public static String ACTION_VERIFY_TOKEN = "";
    public static String ACTION_PAY_SETTING = "";
    public static String ACTION_PAY = "";
    public static String ACTION_OBTAIN_RED_DOT = "";
    public static String ACTION_READ_USER_MESSAGE = "";
    public static String ACTION_OBTAIN_ANNCOUNTEMENT = "";
    public static String ACTION_GET_AGE = "";
    /**
     * Unlike the ACTION fields, this holds a fixed literal that initWebConfiguration never
     * reassigns.
     */
    public static String ALL_BACK_INFO = "allbakcinfo";
    public static String ACTION_UPLOAD_EXECTION = "";
    public static String ACTION_UPLOAD_STEP = "";
    public static String ACTION_SACN_VERIFY = "";
    public static String ACTION_ONE_KEY_TO_LOGIN = "";
    public static String ACTION_ONE_KEY_TO_BINDING = "";
    public static String ACTION_GET_ONLINE_TIME = "";
    public static String ACTION_SETTING_ONLINE_TIME = "";
    public static String ACTION_QUERY_PAY_ORDER = "";
    public static String ACTION_NO_GROW_PAY_CHECK = "";
    public static String ACTION_SLIDE_CODE = "";
    public static String ACTION_GET_NUMBER_VERIFY_CODE = "";
    public static String ACTION_GET_SDK_CONFIG = "";
    public static String ACTION_WECHAT_LOGIN = "";
    public static String ACTION_QQ_LOGIN = "";
    public static String ACTION_TAP_LOGIN = "";
    public static String ACTION_DOUYIN_LOGIN = "";
    public static String ACTION_GET_DOUYIN_BIND_VERIFY_CODE = "";
    public static String ACTION_PHONE_BIND_BY_DOUYIN_ACCOUNT = "";
    public static String ACTION_VERSION_UPDATE = "";
    public static String ACTION_ZFB_AUTHINFO = "";
    public static String ACTION_ZFB_BINDING = "";
    public static String ACTION_CHECK_ACTSTATUS = "";
    public static String ACTION_CHECK_ACTIVECODE = "";
    public static String ACTION_CHECK_ACTIVECODE_LOGIN = "";
    public static String ACTION_GET_USERPROTOCOL = "";
    public static String ACTION_PAY_SUBMIT = "";
    public static String ACTION_GET_DEVICEID = "";
    public static String ACTION_SACN_VERIFY_LOGIN = "";
    public static String ACTION_GET_QR_CODE_INFO = "";
    public static String ACTION_WEB_SOCKET_URL = "";
    public static String ACTION_RH_SETTING_URL = "";
    public static String ACTION_START_ZONE_URL = "";
    public static String ACTION_STATUS_SELECT_URL = "";
    public static String ACTION_ROLE_INFO_URL = "";
    public static String ACTION_REPORT_CONFIG_URL = "";
    public static String ACTION_REPORT_ANALYSIS_URL = "";
    public static String ACTION_TIME_LIST_INFO_URL = "";
    public static String ACTION_COUPON_URL = "";
    public static String ACTION_APP_UPDATE_URL = "";
    public static String ACTION_APP_UPDATE_LOG_URL = "";
    public static String ACTION_APP_UPLOAD_AGREEMENT_LOG_URL = "";

    /**
     * Null and "" both give false, so an empty base is treated as lacking a slash. The Douyin URL
     * builders use this to put exactly one "/" between base and path: "a/" becomes "a/user/…", and
     * "a" becomes "a/user/…".
     */
    public static boolean endsWithSlash(String value) {
        return value != null && !value.isEmpty() && value.endsWith("/");
    }

    /**
     * Gives callers an array of URLs to try for one request. A null or empty url comes back as a
     * one-element array holding that same value, so the result is never empty but may hold null. A
     * URL with no registered candidates comes back alone, for example "u" gives ["u"].
     */
    public static String[] getUrlCandidates(String url) {
        if (url != null && url.length() != 0) {
            // The lookup key is the current field value, so this matches only URLs produced by the
            // latest initWebConfiguration run.
            String[] candidates = candidateUrlMap.get(url);
            if (candidates != null && candidates.length != 0) {
                // The stored array is not returned directly. refreshCandidates fetches a fresh
                // list from NativeUtils, and falls back to the stored one only when the URL no
                // longer equals any field.
                return refreshCandidates(url, candidates);
            }
            // Reached for URLs that are not registered, such as the Douyin, websocket and
            // hard-coded reporting URLs, which registerCandidateUrls never adds.
            return new String[]{url};
        }
        return new String[]{url};
    }

    /**
     * Order matters. The maps are cleared first, so switching environments leaves no keys from the
     * other one. All URL fields are assigned before registerCandidateUrls and before the
     * httpTypeMap puts, because both use the field values as keys. Calling it twice with the same
     * flag rebuilds the same state.
     */
    public static void initWebConfiguration(boolean isTestUrl) {
        // Without these clears, keys from an earlier run with the other flag would remain, and
        // getUrlCandidates would still re-query for URLs that no field holds any more.
        httpTypeMap.clear();
        candidateUrlMap.clear();
        // With "" as fallback, a null from NativeUtils becomes "", so no ACTION field set through
        // safeNativeUrl is ever null.
        ACTION_INIT = safeNativeUrl(NativeUtils.getInitUrl(isTestUrl), "");
        ACTION_ACCOUNT_REGISTER = safeNativeUrl(NativeUtils.getAccountCreateUrl(isTestUrl), "");
        ACTION_DEVICE_ACTIVATION = safeNativeUrl(NativeUtils.getDeviceActUrl(isTestUrl), "");
        // Filled from getAccountLoginUrl, and the only key that the puts below map to "get".
        ACTION_ACCOUNT_LOGOUT = safeNativeUrl(NativeUtils.getAccountLoginUrl(isTestUrl), "");
        ACTION_PHONE_REGISTER = safeNativeUrl(NativeUtils.getPhoneRegUrl(isTestUrl), "");
        ACTION_SMS_REGISTER = safeNativeUrl(NativeUtils.getPhoneRegLoginUrl(isTestUrl), "");
        ACTION_PHONE_BINDING = safeNativeUrl(NativeUtils.getPhoneBindUrl(isTestUrl), "");
        ACTION_PHONE_CHANGE_BIND = safeNativeUrl(NativeUtils.getChangeBindUrl(isTestUrl), "");
        ACTION_TOKEN_LOGIN = safeNativeUrl(NativeUtils.getLoginByTokenUrl(isTestUrl), "");
        ACTION_GET_VERIFY_CODE_RESET_PASSWORD = safeNativeUrl(NativeUtils.getResetPwdUrl(isTestUrl), "");
        ACTION_PASSWORD_RESET = safeNativeUrl(NativeUtils.getChangePwdByNameUrl(isTestUrl), "");
        ACTION_REAL_NAME = safeNativeUrl(NativeUtils.getCardRealUrl(isTestUrl), "");
        ACTION_GET_REAL_NAME_DATA = safeNativeUrl(NativeUtils.getCardInfoUrl(isTestUrl), "");
        ACTION_REFRESH_TOKEN = safeNativeUrl(NativeUtils.getRefreshTokenUrl(isTestUrl), "");
        ACTION_GET_VERIFY_CODE = safeNativeUrl(NativeUtils.getSmsSendUrl(isTestUrl), "");
        ACTION_SPECIAL_GET_VERIFY_CODE = safeNativeUrl(NativeUtils.getSmsSendBarUrl(isTestUrl), "");
        ACTION_VERIFY_TOKEN = safeNativeUrl(NativeUtils.getVerifyTokenUrl(isTestUrl), "");
        ACTION_GET_AGE = safeNativeUrl(NativeUtils.getCardAgeUrl(isTestUrl), "");
        ACTION_GET_ONLINE_TIME = safeNativeUrl(NativeUtils.getDurationUrl(isTestUrl), "");
        ACTION_SETTING_ONLINE_TIME = safeNativeUrl(NativeUtils.setDurationUrl(isTestUrl), "");
        ACTION_SLIDE_CODE = safeNativeUrl(NativeUtils.getCaptchaCheckUrl(isTestUrl), "");
        ACTION_GET_NUMBER_VERIFY_CODE = safeNativeUrl(NativeUtils.getCaptchaImgUrl(isTestUrl), "");
        ACTION_GET_SDK_CONFIG = safeNativeUrl(NativeUtils.getSdkCfgUrl(isTestUrl), "");
        ACTION_WECHAT_LOGIN = safeNativeUrl(NativeUtils.getWechatLoginUrl(isTestUrl), "");
        ACTION_QQ_LOGIN = safeNativeUrl(NativeUtils.getQqLoginUrl(isTestUrl), "");
        ACTION_TAP_LOGIN = safeNativeUrl(NativeUtils.getTapTapOauthLoginUrl(isTestUrl), "");
        // This getter takes an int instead of the boolean: 0 when isTestUrl is true, 1 otherwise.
        rhActionUrl = safeNativeUrl(NativeUtils.getCoreSourceByEnv(isTestUrl ? 0 : 1), "");
        // If rhActionUrl came back empty, the result is "/user/checkDouyinUser", a bare path with
        // no host. The same holds for the next two lines.
        ACTION_DOUYIN_LOGIN = endsWithSlash(rhActionUrl) ? StringHelper.concat(new StringBuilder(), rhActionUrl, "user/checkDouyinUser") : StringHelper.concat(new StringBuilder(), rhActionUrl, "/user/checkDouyinUser");
        ACTION_GET_DOUYIN_BIND_VERIFY_CODE = endsWithSlash(rhActionUrl) ? StringHelper.concat(new StringBuilder(), rhActionUrl, "user/douyinSendPhoneCode") : StringHelper.concat(new StringBuilder(), rhActionUrl, "/user/douyinSendPhoneCode");
        ACTION_PHONE_BIND_BY_DOUYIN_ACCOUNT = endsWithSlash(rhActionUrl) ? StringHelper.concat(new StringBuilder(), rhActionUrl, "user/douyinUserBind") : StringHelper.concat(new StringBuilder(), rhActionUrl, "/user/douyinUserBind");
        ACTION_ZFB_AUTHINFO = safeNativeUrl(NativeUtils.getAlipayOauthStrUrl(isTestUrl), "");
        ACTION_ZFB_BINDING = safeNativeUrl(NativeUtils.getAlipayBindUrl(isTestUrl), "");
        ACTION_CHECK_ACTSTATUS = safeNativeUrl(NativeUtils.getRedpackActStatusUrl(isTestUrl), "");
        ACTION_CHECK_ACTIVECODE = safeNativeUrl(NativeUtils.getActivationTestCheckV2Url(isTestUrl), "");
        ACTION_CHECK_ACTIVECODE_LOGIN = safeNativeUrl(NativeUtils.getActivationAccountCheckV2Url(isTestUrl), "");
        ACTION_ONE_KEY_TO_LOGIN = safeNativeUrl(NativeUtils.getOneKeyLoginUrl(isTestUrl), "");
        ACTION_ONE_KEY_TO_BINDING = safeNativeUrl(NativeUtils.getOneKeyBindPhoneUrl(isTestUrl), "");
        ACTION_GET_USERPROTOCOL = safeNativeUrl(NativeUtils.getUserProtocolUrl(isTestUrl), "");
        ACTION_GET_DEVICEID = safeNativeUrl(NativeUtils.getDeviceIdUrl(isTestUrl), "");
        ACTION_SACN_VERIFY_LOGIN = safeNativeUrl(NativeUtils.getQrCodeOauthLoginUrl(isTestUrl), "");
        ACTION_APP_UPLOAD_AGREEMENT_LOG_URL = safeNativeUrl(NativeUtils.getAgreementLogUrl(isTestUrl), "");
        ACTION_QUERY_PAY_ORDER = safeNativeUrl(NativeUtils.getPayQueryUrl(isTestUrl), "");
        ACTION_PAY_SETTING = safeNativeUrl(NativeUtils.getPayInitUrl(isTestUrl), "");
        ACTION_PAY = safeNativeUrl(NativeUtils.getPayWapUrl(isTestUrl), "");
        ACTION_NO_GROW_PAY_CHECK = safeNativeUrl(NativeUtils.getPayCheckAdultUrl(isTestUrl), "");
        ACTION_PAY_SUBMIT = safeNativeUrl(NativeUtils.getPaySubmitUrl(isTestUrl), "");
        ACTION_WEB_SOCKET_URL = safeNativeUrl(NativeUtils.getWebSocketUrl(isTestUrl), "");
        ACTION_RH_SETTING_URL = safeNativeUrl(NativeUtils.getDistributeConfigUrl(isTestUrl), "");
        ACTION_START_ZONE_URL = safeNativeUrl(NativeUtils.getStartZoneUrl(isTestUrl), "");
        ACTION_STATUS_SELECT_URL = safeNativeUrl(NativeUtils.getStatusSelectUrl(isTestUrl), "");
        ACTION_OBTAIN_ANNCOUNTEMENT = safeNativeUrl(NativeUtils.getPopUpUrl(isTestUrl), "");
        // Must follow every assignment above, since each candidate key is the field value read at
        // this moment.
        registerCandidateUrls(isTestUrl);
        // Choose between two fixed strings per field, restored through restoreUrl instead of
        // fetched from NativeUtils. The non-test branch comes first.
        if (!isTestUrl) {
            ACTION_UPLOAD_EXECTION = restoreUrl("322e2e2a296075753b2a3377373534332e352874293233232f3f3d3b373f743935377533343e3f22742a322a75373534332e3528753936333f342e");
            ACTION_UPLOAD_STEP = restoreUrl("322e2e2a29607575293e31772f2a36353b3e74293233232f3f3d3b373f7439353775293e31752f2a36353b3e");
            ACTION_SACN_VERIFY = restoreUrl("322e2e2a296075753b2a3377203774293233232f3f743935377520323b34373f343d75373f29293b3d3f");
            // The test branch assigns this field the identical hex string, so the QR code info URL
            // is the same in both environments.
            ACTION_GET_QR_CODE_INFO = restoreUrl("322e2e2a29607575293e31773b2874293233232f3f74393537753b2a33752b2839353e3f7533343c35");
            ACTION_ROLE_INFO_URL = restoreUrl("322e2e2a296075753d3b373f773f393536353d2374293233232f3f74393537753b2a33752c6b753b3939352f342e77383b39312e283b3931752835363f752a3b3d3f");
            ACTION_REPORT_CONFIG_URL = restoreUrl("322e2e2a296075753d3b373f773f393536353d2374293233232f3f74393537753b2a33752c6b753b3939352f342e77383b39312e283b393175283f2a35282e773935343c333d");
            ACTION_REPORT_ANALYSIS_URL = restoreUrl("322e2e2a296075753d3b373f773f393536353d2374293233232f3f74393537753b2a33752c6b753b3939352f342e77383b39312e283b393175283f2a35282e773b343b3623203f");
            ACTION_TIME_LIST_INFO_URL = restoreUrl("322e2e2a296075753d3b373f773f393536353d2374293233232f3f74393537753b2a33752c6b753b3939352f342e77383b39312e283b3931753f222e3f28343b36752a3b3d3f");
            ACTION_COUPON_URL = restoreUrl("322e2e2a2960757539352f2a3534773b2a3374293233232f3f7439353775293e317539352f2a3534752a352a0f2a");
            ACTION_APP_UPDATE_URL = restoreUrl("322e2e2a29607575293e31772f2a36353b3e74293233232f3f3d3b373f7439353775293e310c3f2829333534753d3f2e093e310f2a3e3b2e3f");
            ACTION_APP_UPDATE_LOG_URL = restoreUrl("322e2e2a29607575293e31772f2a36353b3e74293233232f3f3d3b373f7439353775293e310c3f282933353475293e310f2a3e3b2e3f083f2a35282e");
        } else {
            // Test-environment values for the same fields as the branch above.
            ACTION_UPLOAD_EXECTION = restoreUrl("322e2e2a6075752e3f292e773b2a3374293233232f3f3d3b373f743935377533343e3f22742a322a75373534332e3528753936333f342e");
            ACTION_UPLOAD_STEP = restoreUrl("322e2e2a6075752f2a36353b3e772e3f292e74293233232f3f3d3b373f7439353775293e31752f2a36353b3e");
            ACTION_SACN_VERIFY = restoreUrl("322e2e2a6075752e3f292e77203774293233232f3f743935377520323b34373f343d75373f29293b3d3f");
            ACTION_GET_QR_CODE_INFO = restoreUrl("322e2e2a29607575293e31773b2874293233232f3f74393537753b2a33752b2839353e3f7533343c35");
            // In the test environment, the role, report config, report analysis and time list URLs
            // are left as "", so nothing is restored for them.
            ACTION_ROLE_INFO_URL = "";
            ACTION_REPORT_CONFIG_URL = "";
            ACTION_REPORT_ANALYSIS_URL = "";
            ACTION_TIME_LIST_INFO_URL = "";
            ACTION_COUPON_URL = restoreUrl("322e2e2a296075752e3f292e7739352f2a3534773b2a3374293233232f3f7439353775293e317539352f2a3534752a352a0f2a");
            ACTION_APP_UPDATE_URL = restoreUrl("322e2e2a6075752f2a36353b3e772e3f292e74293233232f3f3d3b373f7439353775293e310c3f2829333534753d3f2e093e310f2a3e3b2e3f");
            ACTION_APP_UPDATE_LOG_URL = restoreUrl("322e2e2a6075752f2a36353b3e772e3f292e74293233232f3f3d3b373f7439353775293e310c3f282933353475293e310f2a3e3b2e3f083f2a35282e");
        }
        // The ternary picks the non-test string when isTestUrl is false. The next line follows the
        // same pattern.
        ACTION_OBTAIN_RED_DOT = restoreUrl(!isTestUrl ? "322e2e2a296075753b2a337739353737353474293233232f3f743935377534352e33393f7533290932352d" : "322e2e2a6075752e3f292e77393537373534773b2a3374293233232f3f743935377534352e33393f7533290932352d");
        ACTION_READ_USER_MESSAGE = restoreUrl(!isTestUrl ? "322e2e2a296075753b2a3377373f29293b3d3f74293233232f3f74393537750c6b75091e1175293e31183b3636753d3f2e0f293f2817293d092e3b2e2f29" : "322e2e2a6075752e3f292e773b2a3377373f29293b3d3f74293233232f3f74393537750c6b75091e1175293e31183b3636753d3f2e0f293f2817293d092e3b2e2f29");
        // Only the actions listed here get a method. Every other URL, including the payment submit
        // and order query URLs, has no entry, and httpTypeMap.get returns null for it.
        httpTypeMap.put(ACTION_INIT, "post");
        httpTypeMap.put(ACTION_ACCOUNT_REGISTER, "post");
        httpTypeMap.put(ACTION_DEVICE_ACTIVATION, "post");
        // The one action mapped to "get". If another listed action shares its URL string, the
        // later "post" put overwrites it.
        httpTypeMap.put(ACTION_ACCOUNT_LOGOUT, "get");
        httpTypeMap.put(ACTION_PHONE_REGISTER, "post");
        httpTypeMap.put(ACTION_SMS_REGISTER, "post");
        httpTypeMap.put(ACTION_PHONE_BINDING, "post");
        httpTypeMap.put(ACTION_PHONE_CHANGE_BIND, "post");
        httpTypeMap.put(ACTION_TOKEN_LOGIN, "post");
        httpTypeMap.put(ACTION_GET_VERIFY_CODE_RESET_PASSWORD, "post");
        httpTypeMap.put(ACTION_PASSWORD_RESET, "post");
        httpTypeMap.put(ACTION_REAL_NAME, "post");
        httpTypeMap.put(ACTION_GET_REAL_NAME_DATA, "post");
        httpTypeMap.put(ACTION_REFRESH_TOKEN, "post");
        httpTypeMap.put(ACTION_GET_VERIFY_CODE, "post");
        httpTypeMap.put(ACTION_SPECIAL_GET_VERIFY_CODE, "post");
        httpTypeMap.put(ACTION_VERIFY_TOKEN, "post");
        httpTypeMap.put(ACTION_PAY_SETTING, "post");
        httpTypeMap.put(ACTION_GET_AGE, "post");
        httpTypeMap.put(ACTION_PAY, "post");
        httpTypeMap.put(ACTION_OBTAIN_RED_DOT, "post");
        httpTypeMap.put(ACTION_APP_UPLOAD_AGREEMENT_LOG_URL, "post");
    }

    /**
     * Skips null or empty keys and null or empty arrays. So when an action's URL or its candidate
     * list came back empty from NativeUtils, getUrlCandidates returns the URL alone. A key that
     * repeats replaces the earlier array.
     */
    private static void putCandidates(String key, String[] value) {
        if (key == null || key.length() == 0 || value == null || value.length == 0) {
            return;
        }
        candidateUrlMap.put(key, value);
    }

    /**
     * Maps a registered URL back to its action by comparing it with each field in turn, then asks
     * NativeUtils for that action's current candidates. The first matching branch wins, so if two
     * fields hold the same URL the earlier branch decides. The fresh array is returned without the
     * null or empty check that putCandidates applies.
     */
    private static String[] refreshCandidates(String key, String[] fallback) {
        // The environment is inferred from the URL text, not from the flag last passed to
        // initWebConfiguration. Any URL containing "test" anywhere, for example in its path,
        // queries the test candidates.
        boolean isTestUrl = key.contains("test");
        // key is never null here, because getUrlCandidates only calls this after confirming a
        // non-empty url found in the map.
        if (key.equals(ACTION_INIT)) {
            return NativeUtils.getInitUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_ACCOUNT_REGISTER)) {
            return NativeUtils.getAccountCreateUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_DEVICE_ACTIVATION)) {
            return NativeUtils.getDeviceActUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_ACCOUNT_LOGOUT)) {
            return NativeUtils.getAccountLoginUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_PHONE_REGISTER)) {
            return NativeUtils.getPhoneRegUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_SMS_REGISTER)) {
            return NativeUtils.getPhoneRegLoginUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_PHONE_BINDING)) {
            return NativeUtils.getPhoneBindUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_PHONE_CHANGE_BIND)) {
            return NativeUtils.getChangeBindUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_TOKEN_LOGIN)) {
            return NativeUtils.getLoginByTokenUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_GET_VERIFY_CODE_RESET_PASSWORD)) {
            return NativeUtils.getResetPwdUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_PASSWORD_RESET)) {
            return NativeUtils.getChangePwdByNameUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_REAL_NAME)) {
            return NativeUtils.getCardRealUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_GET_REAL_NAME_DATA)) {
            return NativeUtils.getCardInfoUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_REFRESH_TOKEN)) {
            return NativeUtils.getRefreshTokenUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_GET_VERIFY_CODE)) {
            return NativeUtils.getSmsSendUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_SPECIAL_GET_VERIFY_CODE)) {
            return NativeUtils.getSmsSendBarUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_VERIFY_TOKEN)) {
            return NativeUtils.getVerifyTokenUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_GET_AGE)) {
            return NativeUtils.getCardAgeUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_GET_ONLINE_TIME)) {
            return NativeUtils.getDurationUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_SETTING_ONLINE_TIME)) {
            return NativeUtils.setDurationUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_SLIDE_CODE)) {
            return NativeUtils.getCaptchaCheckUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_GET_NUMBER_VERIFY_CODE)) {
            return NativeUtils.getCaptchaImgUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_GET_SDK_CONFIG)) {
            return NativeUtils.getSdkCfgUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_WECHAT_LOGIN)) {
            return NativeUtils.getWechatLoginUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_QQ_LOGIN)) {
            return NativeUtils.getQqLoginUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_TAP_LOGIN)) {
            return NativeUtils.getTapTapOauthLoginUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_ZFB_AUTHINFO)) {
            return NativeUtils.getAlipayOauthStrUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_ZFB_BINDING)) {
            return NativeUtils.getAlipayBindUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_CHECK_ACTSTATUS)) {
            return NativeUtils.getRedpackActStatusUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_CHECK_ACTIVECODE)) {
            return NativeUtils.getActivationTestCheckV2UrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_CHECK_ACTIVECODE_LOGIN)) {
            return NativeUtils.getActivationAccountCheckV2UrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_ONE_KEY_TO_LOGIN)) {
            return NativeUtils.getOneKeyLoginUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_ONE_KEY_TO_BINDING)) {
            return NativeUtils.getOneKeyBindPhoneUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_GET_USERPROTOCOL)) {
            return NativeUtils.getUserProtocolUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_GET_DEVICEID)) {
            return NativeUtils.getDeviceIdUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_SACN_VERIFY_LOGIN)) {
            return NativeUtils.getQrCodeOauthLoginUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_APP_UPLOAD_AGREEMENT_LOG_URL)) {
            return NativeUtils.getAgreementLogUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_QUERY_PAY_ORDER)) {
            return NativeUtils.getPayQueryUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_PAY_SETTING)) {
            return NativeUtils.getPayInitUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_PAY)) {
            return NativeUtils.getPayWapUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_NO_GROW_PAY_CHECK)) {
            return NativeUtils.getPayCheckAdultUrlCandidates(isTestUrl);
        }
        if (key.equals(ACTION_PAY_SUBMIT)) {
            return NativeUtils.getPaySubmitUrlCandidates(isTestUrl);
        }
        // Reached when the URL is in candidateUrlMap but equals none of the fields checked above.
        // The array stored at registration is then returned as-is.
        return fallback;
    }

    /**
     * Registers exactly the actions that refreshCandidates checks, in the same order. A new action
     * needs a line in both methods, or its candidates will be ignored or never refreshed. Each
     * getter is called with the same flag the URL fields were built with.
     */
    private static void registerCandidateUrls(boolean isTestUrl) {
        putCandidates(ACTION_INIT, NativeUtils.getInitUrlCandidates(isTestUrl));
        putCandidates(ACTION_ACCOUNT_REGISTER, NativeUtils.getAccountCreateUrlCandidates(isTestUrl));
        putCandidates(ACTION_DEVICE_ACTIVATION, NativeUtils.getDeviceActUrlCandidates(isTestUrl));
        putCandidates(ACTION_ACCOUNT_LOGOUT, NativeUtils.getAccountLoginUrlCandidates(isTestUrl));
        putCandidates(ACTION_PHONE_REGISTER, NativeUtils.getPhoneRegUrlCandidates(isTestUrl));
        putCandidates(ACTION_SMS_REGISTER, NativeUtils.getPhoneRegLoginUrlCandidates(isTestUrl));
        putCandidates(ACTION_PHONE_BINDING, NativeUtils.getPhoneBindUrlCandidates(isTestUrl));
        putCandidates(ACTION_PHONE_CHANGE_BIND, NativeUtils.getChangeBindUrlCandidates(isTestUrl));
        putCandidates(ACTION_TOKEN_LOGIN, NativeUtils.getLoginByTokenUrlCandidates(isTestUrl));
        putCandidates(ACTION_GET_VERIFY_CODE_RESET_PASSWORD, NativeUtils.getResetPwdUrlCandidates(isTestUrl));
        putCandidates(ACTION_PASSWORD_RESET, NativeUtils.getChangePwdByNameUrlCandidates(isTestUrl));
        putCandidates(ACTION_REAL_NAME, NativeUtils.getCardRealUrlCandidates(isTestUrl));
        putCandidates(ACTION_GET_REAL_NAME_DATA, NativeUtils.getCardInfoUrlCandidates(isTestUrl));
        putCandidates(ACTION_REFRESH_TOKEN, NativeUtils.getRefreshTokenUrlCandidates(isTestUrl));
        putCandidates(ACTION_GET_VERIFY_CODE, NativeUtils.getSmsSendUrlCandidates(isTestUrl));
        putCandidates(ACTION_SPECIAL_GET_VERIFY_CODE, NativeUtils.getSmsSendBarUrlCandidates(isTestUrl));
        putCandidates(ACTION_VERIFY_TOKEN, NativeUtils.getVerifyTokenUrlCandidates(isTestUrl));
        putCandidates(ACTION_GET_AGE, NativeUtils.getCardAgeUrlCandidates(isTestUrl));
        putCandidates(ACTION_GET_ONLINE_TIME, NativeUtils.getDurationUrlCandidates(isTestUrl));
        putCandidates(ACTION_SETTING_ONLINE_TIME, NativeUtils.setDurationUrlCandidates(isTestUrl));
        putCandidates(ACTION_SLIDE_CODE, NativeUtils.getCaptchaCheckUrlCandidates(isTestUrl));
        putCandidates(ACTION_GET_NUMBER_VERIFY_CODE, NativeUtils.getCaptchaImgUrlCandidates(isTestUrl));
        putCandidates(ACTION_GET_SDK_CONFIG, NativeUtils.getSdkCfgUrlCandidates(isTestUrl));
        putCandidates(ACTION_WECHAT_LOGIN, NativeUtils.getWechatLoginUrlCandidates(isTestUrl));
        putCandidates(ACTION_QQ_LOGIN, NativeUtils.getQqLoginUrlCandidates(isTestUrl));
        putCandidates(ACTION_TAP_LOGIN, NativeUtils.getTapTapOauthLoginUrlCandidates(isTestUrl));
        putCandidates(ACTION_ZFB_AUTHINFO, NativeUtils.getAlipayOauthStrUrlCandidates(isTestUrl));
        putCandidates(ACTION_ZFB_BINDING, NativeUtils.getAlipayBindUrlCandidates(isTestUrl));
        putCandidates(ACTION_CHECK_ACTSTATUS, NativeUtils.getRedpackActStatusUrlCandidates(isTestUrl));
        putCandidates(ACTION_CHECK_ACTIVECODE, NativeUtils.getActivationTestCheckV2UrlCandidates(isTestUrl));
        putCandidates(ACTION_CHECK_ACTIVECODE_LOGIN, NativeUtils.getActivationAccountCheckV2UrlCandidates(isTestUrl));
        putCandidates(ACTION_ONE_KEY_TO_LOGIN, NativeUtils.getOneKeyLoginUrlCandidates(isTestUrl));
        putCandidates(ACTION_ONE_KEY_TO_BINDING, NativeUtils.getOneKeyBindPhoneUrlCandidates(isTestUrl));
        putCandidates(ACTION_GET_USERPROTOCOL, NativeUtils.getUserProtocolUrlCandidates(isTestUrl));
        putCandidates(ACTION_GET_DEVICEID, NativeUtils.getDeviceIdUrlCandidates(isTestUrl));
        putCandidates(ACTION_SACN_VERIFY_LOGIN, NativeUtils.getQrCodeOauthLoginUrlCandidates(isTestUrl));
        putCandidates(ACTION_APP_UPLOAD_AGREEMENT_LOG_URL, NativeUtils.getAgreementLogUrlCandidates(isTestUrl));
        putCandidates(ACTION_QUERY_PAY_ORDER, NativeUtils.getPayQueryUrlCandidates(isTestUrl));
        putCandidates(ACTION_PAY_SETTING, NativeUtils.getPayInitUrlCandidates(isTestUrl));
        putCandidates(ACTION_PAY, NativeUtils.getPayWapUrlCandidates(isTestUrl));
        putCandidates(ACTION_NO_GROW_PAY_CHECK, NativeUtils.getPayCheckAdultUrlCandidates(isTestUrl));
        putCandidates(ACTION_PAY_SUBMIT, NativeUtils.getPaySubmitUrlCandidates(isTestUrl));
    }

    /**
     * Any Throwable from the native call, Errors included and not only Exceptions, turns into "".
     * A null result also becomes "", so the fields this method fills are never null.
     */
    private static String restoreUrl(String encryptedContent) {
        String result;
        try {
            String nativeResult = NativeUtils.restoreUrl(encryptedContent);
            result = nativeResult != null ? nativeResult : "";
        } catch (Throwable throwable) {
            result = "";
        }
        return result;
    }

    /**
     * Returns value unless it is null or empty, then the fallback, with a null fallback becoming
     * "". For example (null, "") gives "", ("", null) gives "", and ("x", "") gives "x".
     */
    private static String safeNativeUrl(String value, String fallback) {
        if (value == null || value.length() == 0) {
            return fallback == null ? "" : fallback;
        }
        return value;
    }
}
