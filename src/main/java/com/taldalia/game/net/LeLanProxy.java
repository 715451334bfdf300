/*
 * Wraps the SDK's server endpoints in static methods that each send one request and turn the reply
 * text into a typed result object. Most methods pass the caller's map to an HttpMap builder, post
 * it with LeLanHttpUtils, and hand a non-empty reply to ApiResponseFactory.dataProcess under a
 * WebServerApi key. A null or empty reply instead yields a new object carrying code 10001 and the
 * localized lelangf_server_exception message. A few methods build and sign their own maps with
 * NativeUtils.getSign over URLSortAndEncode output, and some return raw text or a bare signature
 * instead of an object. Each request method waits on the calling thread for the HTTP helper to
 * return.
 */
package com.taldalia.game.net;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ActiveCodeLoginStatusBean;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.CheckStatusBean;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.CouponBean;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.bean.PayOrderBean;
import com.taldalia.game.bean.QrCodeInfo;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RedActStatusBean;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.bean.StartZoneBean;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.bean.UserBean;
import com.taldalia.game.bean.UserProtocolBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.debug.DebugAppendLogHelper;
import com.taldalia.game.params.TextCheckLogger;
import com.taldalia.game.utils.LlSy;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StringUtils;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method is static and builds its own local parameter map, so the only state calls share is
 * commonParameter below.
 */
public class LeLanProxy {

    /**
     * Log label prefix; many TextCheckLogger and LeLanLog messages are built as TAG plus the
     * endpoint constant name.
     */
    private final static String TAG = "LeLanProxy";

    /**
     * Read from the LeLanSDK singleton once, when this class is first loaded, so the SDK must have
     * its common parameters set up before any method here is touched; if the SDK later hands out a
     * different object, this field still points at the first one.
     */
    static CommonParameter commonParameter =
            LeLanSDK.getInstance().getCommonParameter();

    /**
     * 初始化接口
     *
     * @return
     */
    public static LeLanInitInfo init() throws UnsupportedEncodingException {
        LeLanInitInfoBuilder builder =
                new LeLanInitInfoBuilder();
        LeLanInitInfo leLanInitInfo =
                builder.createLeLanInitInfo();
        HashMap<String, String> map =
                new HashMap<String, String>();
        // The channel id comes from LeLanConfig unless that value is 0, in which case it is read
        // from the JSON bundled with the context; for example 0 reads the JSON value, while 57
        // sends "57". Appending "" turns either int into the string the map needs.
        map.put("channel_id",
                ((LeLanConfig.channel_id == 0) ? Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext()) : LeLanConfig.channel_id)
                        + "");
        // Init uses createInitHashMap rather than the createHashMap builder used by most other
        // endpoints, so its shared request fields are assembled separately.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_INIT,
                        HttpMap.getInstance().createInitHashMap(WebServerApi.ACTION_INIT, map));
        LeLanInitInfo leLanInitInfo1;
        // TextUtils.isEmpty is true for both null and zero-length text, so either case takes the
        // fallback branch.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            leLanInitInfo1 =
                    (LeLanInitInfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_INIT, result);
        } else {
            // Unlike the other fallbacks in this class, this one also sets result to false, and it
            // is built with LeLanInitInfoBuilder rather than a no-argument constructor.
            leLanInitInfo1 =
                    new LeLanInitInfoBuilder()
                            .setCode(10001)
                            .setResult(false)
                            .setMessage(LeLanSDK.getInstance()
                                    .getContext()
                                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                                            .getContext(), "lelangf_server_exception")))
                            .createLeLanInitInfo();
        }
        // Requests the server device id after the init reply is handled, whether the init
        // succeeded or fell back; its return value is not used here.
        LeLanSDK.getInstance().getServerDeviceId(LeLanSDK.getInstance().getContext());
        return leLanInitInfo1;
    }

    /**
     * 注册接口
     *
     * @return
     */
    public static RegisterInfo accountRegister(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Records a debug log entry keyed by the register action before the request is sent.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_ACCOUNT_REGISTER"),
                WebServerApi.ACTION_ACCOUNT_REGISTER);
        // The map goes through createHashMap, which adds the shared request fields for this action
        // before LeLanHttpPost sends it.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_REGISTER, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_ACCOUNT_REGISTER, map));

        RegisterInfo registerInfo;
        RegisterInfo registerInfo1 =
                (RegisterInfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ACCOUNT_REGISTER, result);
        // A null or empty reply skips parsing; otherwise the factory chooses its parser by the
        // ACTION_ACCOUNT_REGISTER key and the cast throws ClassCastException if it returns another
        // type.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            registerInfo =
                    (RegisterInfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ACCOUNT_REGISTER, result);
        } else {
            // The fallback has only code 10001 and the server-exception message; every other field
            // keeps its default value.
            registerInfo =
                    new RegisterInfo();
            registerInfo.setCode(10001);
            registerInfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return registerInfo;
    }

    /**
     * 登陆接口
     *
     * @param map
     * @return
     */
    public static LoginData alllogin(Map<String, String> map, int selectNumber) throws UnsupportedEncodingException {
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_ACCOUNT_LOGOUT"),
                WebServerApi.ACTION_ACCOUNT_LOGOUT);
        // Stays null when selectNumber is outside 0 to 4, because no branch runs; callers must
        // check for a null return.
        LoginData loginData = null;
        // selectNumber 0 posts to ACTION_ACCOUNT_LOGOUT; in every branch the same constant is used
        // to build the map, pick the endpoint and pick the parser.
        if (selectNumber == 0) {
            String result =
                    LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_LOGOUT, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_ACCOUNT_LOGOUT, map));

            // Both null and empty replies fall through to the 10001 object.
            if (!TextUtils.isEmpty(result) && !result.equals("")) {
                loginData =
                        (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ACCOUNT_LOGOUT, result);
            } else {
                loginData =
                        new LoginData();
                loginData.setCode(10001);
                loginData.setMessage(LeLanSDK.getInstance()
                        .getContext()
                        .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                                .getContext(), "lelangf_server_exception")));
            }
        } else if (selectNumber == 1) {
            // selectNumber 1 sends the map to the SMS register endpoint.
            String result =
                    (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_SMS_REGISTER, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_SMS_REGISTER, map));
            // Same emptiness rule as the first branch; a non-empty reply is parsed as LoginData
            // under the SMS register key.
            if (!TextUtils.isEmpty(result) && !result.equals("")) {
                loginData =
                        (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_SMS_REGISTER, result);
            } else {
                loginData =
                        new LoginData();
                loginData.setCode(10001);
                loginData.setMessage(LeLanSDK.getInstance()
                        .getContext()
                        .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                                .getContext(), "lelangf_server_exception")));
            }
        } else if (selectNumber == 2) {
            // selectNumber 2 uses the phone register endpoint, the same one phoneRegister below
            // posts to, but here the reply is parsed rather than returned as text.
            String result =
                    (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PHONE_REGISTER, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_PHONE_REGISTER, map));
            if (!TextUtils.isEmpty(result) && !result.equals("")) {
                loginData =
                        (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_PHONE_REGISTER, result);
            } else {
                loginData =
                        new LoginData();
                loginData.setCode(10001);
                loginData.setMessage(LeLanSDK.getInstance()
                        .getContext()
                        .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                                .getContext(), "lelangf_server_exception")));
            }
        } else if (selectNumber == 3) {
            // selectNumber 3 reaches the token login endpoint, matching what tokenlogin does
            // without the debug log entry.
            String result =
                    (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_TOKEN_LOGIN, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_TOKEN_LOGIN, map));
            if (!TextUtils.isEmpty(result) && !result.equals("")) {
                loginData =
                        (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_TOKEN_LOGIN, result);
            } else {
                loginData =
                        new LoginData();
                // The message is set before the code here; the order has no effect on the result.
                loginData.setMessage(LeLanSDK.getInstance()
                        .getContext()
                        .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                                .getContext(), "lelangf_server_exception")));
                loginData.setCode(10001);
            }
        } else if (selectNumber == 4) {
            // selectNumber 4 sends the map to the one-key login endpoint.
            String result =
                    (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ONE_KEY_TO_LOGIN, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_ONE_KEY_TO_LOGIN, map));
            // Only this branch routes the reply through TextCheckLogger, which both logs it and
            // reports emptiness; a true return selects the fallback.
            if (!TextCheckLogger.logAndCheckEmpty("onekeylogin result is ", result, result) && !result.equals(
                    "")) {
                loginData =
                        (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ONE_KEY_TO_LOGIN, result);
            } else {
                loginData =
                        new LoginData();
                loginData.setCode(10001);
                loginData.setMessage(LeLanSDK.getInstance()
                        .getContext()
                        .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                                .getContext(), "lelangf_server_exception")));
            }
        }

        // Returns a parsed object, a 10001 fallback, or null for an unhandled selectNumber.
        return loginData;
    }

    /**
     * 找回密码 修改密码
     *
     * @param map
     * @return
     */
    public static ResetPwdInfo changePsdByName(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the password reset action, written before the network call.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_PASSWORD_RESET"),
                WebServerApi.ACTION_PASSWORD_RESET);
        // Sends the new-password request through the shared map builder for ACTION_PASSWORD_RESET.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PASSWORD_RESET, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_PASSWORD_RESET, map));
        // Writes the full reply text to logcat at error level before it is parsed; the label text
        // is the same one findpassword uses.
        Log.e(TAG, "findpassword:result  >>>>>> " + result);
        ResetPwdInfo resetPwdInfo;
        // A non-empty reply is parsed as ResetPwdInfo, the same type findpassword returns for the
        // verification code step.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            resetPwdInfo =
                    (ResetPwdInfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_PASSWORD_RESET, result);
        } else {
            // Fallback with code 10001 when no reply text came back.
            resetPwdInfo =
                    new ResetPwdInfo();
            resetPwdInfo.setCode(10001);
            resetPwdInfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return resetPwdInfo;
    }

    /**
     * 找回密码 验证码获取
     *
     * @param map
     * @return
     */
    public static ResetPwdInfo findpassword(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the reset-password verification code request.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD"),
                WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD);
        // Asks the server to send the verification code used in the reset flow that
        // changePsdByName completes.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD, map));
        // Logs the raw reply at error level, as in changePsdByName.
        Log.e(TAG, "findpassword:result  >>>>>> " + result);
        ResetPwdInfo resetPwdInfo;
        // Null or empty replies take the fallback; any other text is parsed under the verification
        // code action key.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            resetPwdInfo =
                    (ResetPwdInfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD, result);
        } else {
            resetPwdInfo =
                    new ResetPwdInfo();
            resetPwdInfo.setCode(10001);
            resetPwdInfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return resetPwdInfo;
    }


    /**
     * 获取年龄段信息
     *
     * @return
     */
    public static Antiaddiction getAgeInfo(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the age lookup action.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_AGE"),
                WebServerApi.ACTION_GET_AGE);
        // Posts the caller's map, extended by createHashMap, to the age endpoint.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_AGE, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_GET_AGE, map));
        Antiaddiction antiaddiction;
        // A non-empty reply is parsed into Antiaddiction; otherwise a 10001 object is built.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            antiaddiction =
                    (Antiaddiction) ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_AGE, result);
        } else {
            antiaddiction =
                    new Antiaddiction();
            antiaddiction.setCode(10001);
            antiaddiction.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return antiaddiction;
    }


    /**
     * 获取sdk在线时间
     *
     * @return
     */
    public static SDKTimeBean getSDKTimes(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the online-time lookup.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_ONLINE_TIME  "),
                WebServerApi.ACTION_GET_ONLINE_TIME);
        // Requests the SDK online time with the shared fields added by createHashMap.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_ONLINE_TIME, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_GET_ONLINE_TIME, map));

        SDKTimeBean sdkTimeBean;
        // The test here is written the other way round from the isEmpty form: a true return from
        // logAndCheckEmpty means no usable reply, so the first branch builds the fallback.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_GET_ONLINE_TIME result=", result,
                result)) {
            sdkTimeBean =
                    new SDKTimeBean();
            sdkTimeBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            sdkTimeBean.setCode(10001);
        } else {
            // Only non-empty text reaches the factory, which parses it as SDKTimeBean under the
            // online-time key.
            sdkTimeBean =
                    (SDKTimeBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_ONLINE_TIME, result);
        }
        return sdkTimeBean;
    }


    /**
     * 提交在线时间
     *
     * @return
     */
    public static Allbackinfo setSDKOnlineTime(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Submits online time; unlike getSDKTimes, no debug log entry is written first.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_SETTING_ONLINE_TIME, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_SETTING_ONLINE_TIME, map));

        Allbackinfo allbackinfo;
        // An empty reply becomes the 10001 Allbackinfo; otherwise the reply is parsed under the
        // setting-online-time key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_SETTING_ONLINE_TIME result=",
                result, result)) {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_SETTING_ONLINE_TIME, result);
        }
        return allbackinfo;
    }

    /**
     * 提交防沉迷认证信息
     *
     * @param map
     * @return
     */
    public static AuthenticationInfo realname(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the real-name submission.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_REAL_NAME"),
                WebServerApi.ACTION_REAL_NAME);
        // Sends the identity details the caller placed in the map, with the shared fields added by
        // createHashMap.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_REAL_NAME, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_REAL_NAME, map));

        AuthenticationInfo info;
        // Only TextUtils.isEmpty is checked, so null and zero-length replies both give the
        // fallback and the reply is not logged here.
        if (TextUtils.isEmpty(result)) {
            info =
                    new AuthenticationInfo();
            info.setCode(10001);
            info.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        } else {
            // Parsed under ACTION_REAL_NAME; this submission result is an AuthenticationInfo,
            // while getrealnameinfo reads back a RealName.
            info =
                    (AuthenticationInfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_REAL_NAME, result);
        }

        return info;
    }

    /**
     * 获取未成年支付提示
     *
     * @param map
     * @return
     */
    public static Allbackinfo checkAdultPay(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Asks for the minor payment prompt; no debug log entry precedes this request.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_NO_GROW_PAY_CHECK, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_NO_GROW_PAY_CHECK, map));

        Allbackinfo allbackinfo;
        // True from logAndCheckEmpty means empty, which selects the fallback; any text is parsed
        // as Allbackinfo under the pay-check key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_NO_GROW_PAY_CHECK result=", result,
                result)) {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_NO_GROW_PAY_CHECK, result);
        }
        return allbackinfo;
    }


    /**
     * 刷新token
     *
     * @param map
     * @return
     */
    public static RefreshToken refreshToken(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the token refresh action.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_REFRESH_TOKEN"),
                WebServerApi.ACTION_REFRESH_TOKEN);
        // Posts the refresh request with the fields createHashMap adds for this action.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_REFRESH_TOKEN, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_REFRESH_TOKEN, map));

        RefreshToken refreshToken;
        // Null and empty replies both lead to the 10001 RefreshToken.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            refreshToken =
                    (RefreshToken) ApiResponseFactory.dataProcess(WebServerApi.ACTION_REFRESH_TOKEN, result);
        } else {
            // The fallback carries no token, so callers must read the code before using any token
            // field.
            refreshToken =
                    new RefreshToken();
            refreshToken.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            refreshToken.setCode(10001);
        }
        return refreshToken;
    }

    /**
     * 验证token
     *
     * @param map
     * @return
     */
    public static Allbackinfo verifytoken(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the token check.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_VERIFY_TOKEN"),
                WebServerApi.ACTION_VERIFY_TOKEN);
        // Sends the token check through the shared map builder.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_VERIFY_TOKEN, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_VERIFY_TOKEN, map));
        Allbackinfo allbackinfo;
        // Only a null or zero-length reply counts as missing here.
        if (TextUtils.isEmpty(result)) {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            // The parser is chosen by the generic ALL_BACK_INFO key rather than
            // ACTION_VERIFY_TOKEN, so the factory handles this reply as a plain status result.
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ALL_BACK_INFO, result);
        }
        return allbackinfo;
    }

    /**
     * 接收webpay支付参数接口
     *
     * @param map
     * @return
     */

    public static WebPayInit webPayinit(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the web pay setting request.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_PAY_SETTING"),
                WebServerApi.ACTION_PAY_SETTING);
        // Fetches the web pay parameters using the ACTION_PAY_SETTING map and endpoint.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PAY_SETTING, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_PAY_SETTING, map));

        WebPayInit webPayInit;
        // A non-empty reply is parsed into WebPayInit; an empty one yields code 10001 with the
        // server-exception text.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            webPayInit =
                    (WebPayInit) ApiResponseFactory.dataProcess(WebServerApi.ACTION_PAY_SETTING, result);
        } else {
            webPayInit =
                    new WebPayInit();
            webPayInit.setCode(10001);
            webPayInit.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return webPayInit;
    }

    /**
     * 支付签名接口
     *
     * @return
     */
    public static String paysign(Map<String, String> map) throws UnsupportedEncodingException {
        // Builds the map to sign here instead of using HttpMap, and never sends a request; only
        // the signature string leaves this method.
        HashMap<String, String> param =
                new HashMap<>();
        // Project and app ids come from commonParameter as read when the class was loaded.
        param.put("project_id",
                commonParameter.getProjectId());
        param.put("app_id",
                commonParameter.getAppId());
        // is_visitor is always "1" in the maps this method, getpayur and obtainRedDotInfo build.
        param.put("is_visitor",
                1 + "");
        // Of the maps built in this class, only this one includes the oaid field.
        param.put("oaid",
                Util.getOaid());
        // Device string taken from ApplicationInformationUtils for the SDK context.
        param.put("dev_str",
                ApplicationInformationUtils.getInstance()
                        .getDevStr(LeLanSDK.getInstance()
                                .getContext()));
        param.put("sdk_ver",
                commonParameter.getSdkVer());
        // Whole seconds from the millisecond clock by integer division; for example 12345678 ms
        // becomes "12345".
        param.put("ts",
                System.currentTimeMillis() / 1000 + "");
        // Added last, so any caller key with the same name replaces the default above; a caller
        // "ts" value, for example, is the one that gets signed.
        param.putAll(map);
        // The signature covers the full merged map as turned into a string by
        // URLSortAndEncode.encrypt, with the secret from LlSy; callers must send exactly these
        // values or the signature will not match them.
        String sign =
                NativeUtils.getSign(LeLanSDK.getInstance().getContext(),
                        URLSortAndEncode.encrypt(param),
                        LlSy.getLeLanSecret());

        return sign;
    }

    /**
     * 网页支付参数拼接（带签名）
     *
     * @param map
     * @return
     */
    public static String getpayur(Map<String, String> map) throws UnsupportedEncodingException {
        // Builds the signed query string for the web pay page; like paysign it sends nothing
        // itself.
        HashMap<String, String> param =
                new HashMap<>();
        param.put("project_id",
                commonParameter.getProjectId());
        param.put("app_id",
                commonParameter.getAppId());
        // Fixed is_visitor value; there is no oaid field in this map, unlike paysign.
        param.put("is_visitor",
                1 + "");
        param.put("dev_str",
                ApplicationInformationUtils.getInstance()
                        .getDevStr(LeLanSDK.getInstance()
                                .getContext()));
        param.put("sdk_ver",
                commonParameter.getSdkVer());
        param.put("ts",
                System.currentTimeMillis() / 1000 + "");
        // The pay_ver field is only set in this method.
        param.put("pay_ver",
                "v2");
        // Caller keys are merged after the defaults, so they can replace any of them, pay_ver
        // included.
        param.putAll(map);
        // The encoded parameter string with a text prefix, taken before the sign key exists, so it
        // shows exactly the input the signature is computed from.
        String signInfo =
                "加密参数：" + URLSortAndEncode.encrypt(param);
        // Stores that text in shared preferences under payWapSign; each call overwrites the
        // previous value.
        SharedPreferencesUtils.setParam(LeLanSDK.getInstance().getContext(), "payWapSign", signInfo);
        // The argument is evaluated before put runs, so the signature covers the map without its
        // own sign key, and the sign is then added to the map that becomes the URL.
        param.put("sign",
                NativeUtils.getSign(LeLanSDK.getInstance().getContext(),
                        URLSortAndEncode.encrypt(param),
                        LlSy.getLeLanSecret()));
        // Returns the whole map, sign included, as URL parameter text for the pay page.
        return StringUtils.getUrlParamsByMap(param);
    }

    /**
     * 支付下单接口
     *
     * @return
     */
    public static PayOrderBean paySubmit(Map<String, String> map) {

        // Starts from an empty map so the map returned by createHashMap is copied rather than
        // changed.
        Map<String, String> param = new HashMap<>();

        // The shared fields for the pay submit action are built first; the keys put after this
        // line are added outside that builder, so nothing it computed includes them.
        param.putAll(HttpMap.getInstance().createHashMap(WebServerApi.ACTION_PAY_SUBMIT, map));
        // Replaces any payment_type that came from the caller or the builder with a fixed value.
        param.put("payment_type",
                "momoyu");

        // Compares against a literal, so a null pay SDK value from the init info counts as
        // different and the ad extension is still added.
        if (!"taldalia".equals(LeLanSDK.getInstance()
                .getLeLanInitInfo()
                .getLelanPaySdk())) {
            // The extension JSON text is converted to bytes with the platform default charset and
            // Base64 encoded with DEFAULT flags, which wraps long output and ends it with a
            // newline.
            param.put("ad_extension",
                    Base64.encodeToString(Util.getADExtensionFromJSON(LeLanSDK.getInstance()
                            .getContext()).getBytes(),
                            Base64.DEFAULT));
        }
        // Posts the prepared map as is; no further signing happens in this method.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PAY_SUBMIT, param);
        PayOrderBean payOrderBean;
        // True from logAndCheckEmpty selects the fallback; otherwise the reply is parsed as
        // PayOrderBean.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_PAY_SUBMIT result=", result,
                result)) {
            payOrderBean =
                    new PayOrderBean();
            payOrderBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            payOrderBean.setCode(10001);
        } else {
            payOrderBean =
                    (PayOrderBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_PAY_SUBMIT, result);
        }
        return payOrderBean;
    }

    /**
     * 支付结果查询接口
     *
     * @param map
     * @return
     */
    public static Allbackinfo queryPayOrder(Map<String, String> map) {
        // Looks up a payment result; the caller supplies the order details and createHashMap adds
        // the shared fields.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_QUERY_PAY_ORDER, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_QUERY_PAY_ORDER, map));
        Allbackinfo allbackinfo;
        // Empty reply gives the 10001 Allbackinfo; other text is parsed under the order query key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_QUERY_PAY_ORDER result=", result,
                result)) {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_QUERY_PAY_ORDER, result);
        }
        return allbackinfo;
    }



    /**
     * 获取真实姓名实名数据
     *
     * @param map
     * @return
     */
    public static RealName getrealnameinfo(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for reading back real-name data.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_REAL_NAME_DATA"),
                WebServerApi.ACTION_GET_REAL_NAME_DATA);
        // Sends the lookup through the shared map builder for ACTION_GET_REAL_NAME_DATA.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_REAL_NAME_DATA, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_GET_REAL_NAME_DATA, map));

        RealName realName;
        // A non-empty reply is parsed into RealName; otherwise a 10001 object is returned.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            realName =
                    (RealName) ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_REAL_NAME_DATA, result);
        } else {
            realName =
                    new RealName();
            realName.setCode(10001);
            realName.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return realName;
    }


    /**
     * 获取短信验证码
     *
     * @param map
     * @return
     */
    public static Allbackinfo getmsmcode(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the SMS code request.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_VERIFY_CODE"),
                WebServerApi.ACTION_GET_VERIFY_CODE);
        // Asks for an SMS verification code with the caller's fields plus the shared ones.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_VERIFY_CODE, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_GET_VERIFY_CODE, map));

        Allbackinfo allbackinfo;
        // Parsed under the generic ALL_BACK_INFO key, so only the shared status result comes back,
        // not a type specific to this endpoint.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ALL_BACK_INFO, result);
        } else {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setCode(10001);
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return allbackinfo;
    }

    /**
     * 获取特殊验证码
     *
     * @param map
     * @return
     */
    public static Allbackinfo getSpecialSMScode(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the special verification code request.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE"),
                WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE);
        // Same flow as getmsmcode but against ACTION_SPECIAL_GET_VERIFY_CODE.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE, map));

        Allbackinfo allbackinfo;
        // Null or empty text gives the fallback; anything else is parsed as a generic Allbackinfo.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ALL_BACK_INFO, result);
        } else {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setCode(10001);
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return allbackinfo;
    }

    /**
     * 设备激活
     *
     * @param map
     * @return
     */

    public static Allbackinfo getfacilityinfo(Map<String, String> map)
            throws UnsupportedEncodingException {
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_VERIFY_TOKEN  "),
                WebServerApi.ACTION_VERIFY_TOKEN);
        // Posts the device activation request with the shared fields for that action.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_DEVICE_ACTIVATION, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_DEVICE_ACTIVATION, map));
        Allbackinfo allbackinfo;
        // The reply is logged under its own label text; a true return means empty and selects the
        // fallback.
        if (TextCheckLogger.logAndCheckEmpty("getfacilityinfo  result   >>>>>  ", result, result)) {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            // Parsed with the generic ALL_BACK_INFO parser rather than an activation-specific key.
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ALL_BACK_INFO, result);
        }
        return allbackinfo;
    }


    /**
     * 服务器验证上报
     *
     * @param map
     * @return
     */
    public static Allbackinfo scanVerify(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Copies the caller's map so the ts and sign keys added below never appear in the caller's
        // map.
        Map<String, String> param =
                new HashMap<>();
        param.putAll(map);
        // Timestamp in whole seconds; it must be set before signing because the signature covers
        // it.
        param.put("ts",
                System.currentTimeMillis() / 1000 + "");

        // Logs the shared parameters for debugging; commonParameter itself is not added to this
        // request.
        LeLanLog.d("LeLanProxy scanVerify commonParmeter=" + commonParameter.toString());
        // Computes the encoded string once for the log; the sign call below computes it again from
        // the same map, so both show the same input.
        LeLanLog.d("LeLanProxy scanVerify URLSortAndEncode.encrypt " + URLSortAndEncode.encrypt(
                param) + "");
        // The signature is taken over the caller's keys plus ts only, since no shared fields are
        // added in this method.
        String sign =
                NativeUtils.getSign(LeLanSDK.getInstance().getContext(),
                        URLSortAndEncode.encrypt(param),
                        "");

        LeLanLog.d("LeLanProxy scanVerify sign " + sign);
        // Added after signing so the signature never covers its own value.
        param.put("sign",
                sign);

        // Debug log entry written after the map is signed and before it is sent.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_SACN_VERIFY  "),
                WebServerApi.ACTION_SACN_VERIFY);
        // Posts the signed map directly, without going through HttpMap.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_SACN_VERIFY, param);

        Allbackinfo allbackinfo;
        // Empty reply gives the fallback; otherwise the factory parses it under the scan verify
        // key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_SACN_VERIFY result=", result,
                result)) {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_SACN_VERIFY, result);
        }
        return allbackinfo;
    }

    /**
     * 服务器验证上报登录日志
     *
     * @param param
     * @return
     */
    public static Allbackinfo scanVerifyLogin(Map<String, String> param)
            throws UnsupportedEncodingException {
        // Sends the caller's map exactly as given; nothing is added or signed here, so the caller
        // must supply every field the endpoint expects.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_SACN_VERIFY_LOGIN, param);
        Allbackinfo allbackinfo;
        // True from logAndCheckEmpty means no reply text and selects the 10001 object.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_SACN_VERIFY_LOGIN result=", result,
                result)) {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_SACN_VERIFY_LOGIN, result);
        }
        return allbackinfo;
    }


    /**
     * 获取号码验证信息
     *
     * @param map
     * @return
     */
    public static NumberVerifyInfo getNumberVerifyCode(Map<String, String> map) {
        // Requests number verification data with the shared fields added by createHashMap.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_NUMBER_VERIFY_CODE, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_GET_NUMBER_VERIFY_CODE, map));

        NumberVerifyInfo numberVerifyInfo;
        // Null or empty text yields the fallback NumberVerifyInfo; other text is parsed under this
        // action's key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_GET_NUMBER_VERIFY_CODE result=",
                result, result)) {
            numberVerifyInfo =
                    new NumberVerifyInfo();
            numberVerifyInfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            numberVerifyInfo.setCode(10001);
        } else {
            numberVerifyInfo =
                    (NumberVerifyInfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_NUMBER_VERIFY_CODE, result);
        }
        return numberVerifyInfo;
    }

    /**
     * 获取二维码信息
     *
     * @param map
     */
    public static QrCodeInfo getQrCodeInfo(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Posts the caller's map unchanged, so any shared or signed fields must already be in it.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_QR_CODE_INFO, map);
        QrCodeInfo qrCodeInfo;
        // An empty reply gives a 10001 QrCodeInfo; otherwise the reply is parsed under the QR code
        // key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_GET_QR_CODE_INFO result=", result,
                result)) {
            qrCodeInfo =
                    new QrCodeInfo();
            qrCodeInfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            qrCodeInfo.setCode(10001);
        } else {
            qrCodeInfo =
                    (QrCodeInfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_QR_CODE_INFO, result);
        }
        return qrCodeInfo;
    }


    /**
     * QQ登录
     *
     * @param map
     * @return
     */
    public static LoginData qqLogin(Map<String, String> map) {
        // QQ login request built by createHashMap for ACTION_QQ_LOGIN.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_QQ_LOGIN, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_QQ_LOGIN, map));
        LoginData loginData;
        // Same emptiness rule as the other login methods; a parsed reply is a LoginData.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_QQ_LOGIN result=", result, result)) {
            loginData =
                    new LoginData();
            loginData.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData =
                    (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_QQ_LOGIN, result);
        }
        return loginData;
    }

    /**
     * 微信登录
     *
     * @param map
     * @return
     */
    public static LoginData wxLogin(Map<String, String> map) {
        // WeChat login request with the shared fields for ACTION_WECHAT_LOGIN.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_WECHAT_LOGIN, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_WECHAT_LOGIN, map));
        LoginData loginData;
        // A true return from logAndCheckEmpty means the reply was empty, giving the fallback
        // LoginData.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_WECHAT_LOGIN result=", result,
                result)) {
            loginData =
                    new LoginData();
            loginData.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData =
                    (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_WECHAT_LOGIN, result);
        }
        return loginData;
    }

    /**
     * Posts the caller's map unchanged to the time list endpoint and parses the reply as TimeBean,
     * or builds a 10001 TimeBean when the reply is empty.
     */
    public static TimeBean getTimeListInfo(Map<String, String> paramsMap) {
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_TIME_LIST_INFO_URL, paramsMap);
        // The reply is written to the SDK log and, on the next line, to logcat as well.
        LeLanLog.d(TAG + " WebServerApi.ACTION_TIME_LIST_INFO_URL result=" + result);
        // Logcat entries from this method, getReportAnalysis, getReportConfig and getRoleListInfo
        // all use the tag ACTION_ROLE_INFO_URL, so they are told apart by message text.
        Log.e("ACTION_ROLE_INFO_URL",
                TAG + " WebServerApi.ACTION_TIME_LIST_INFO_URL result=" + result);
        TimeBean timeBean;
        // Only TextUtils.isEmpty is checked; null and zero-length replies both count as missing.
        if (TextUtils.isEmpty(result)) {
            timeBean =
                    new TimeBean();
            timeBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            timeBean.setCode(10001);
        } else {
            timeBean =
                    (TimeBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_TIME_LIST_INFO_URL, result);
        }
        return timeBean;
    }

    /**
     * 应用更新日志
     *
     * @param paramsMap
     * @return
     */
    public static AppLogBean getAppUpdateLog(Map<String, String> paramsMap) {
        // Fetches the app update log with the caller's map sent as is.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_APP_UPDATE_LOG_URL, paramsMap);
        AppLogBean appUpdateLog;
        // Empty reply gives a 10001 AppLogBean; other text is parsed under the update-log key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_APP_UPDATE_LOG_URL result=", result,
                result)) {
            appUpdateLog =
                    new AppLogBean();
            appUpdateLog.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            appUpdateLog.setCode(10001);
        } else {
            appUpdateLog =
                    (AppLogBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_APP_UPDATE_LOG_URL, result);
        }
        return appUpdateLog;
    }

    /**
     * 获取app更新
     *
     * @param paramsMap
     * @return
     */
    public static AppUpdateBean getAppUpdateInit(Map<String, String> paramsMap) {
        // Requests app update data; the map is not passed through HttpMap first.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_APP_UPDATE_URL, paramsMap);
        AppUpdateBean appUpdateBean;
        // True means empty and selects the fallback; otherwise the reply is parsed as
        // AppUpdateBean.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_APP_UPDATE_URL result=", result,
                result)) {
            appUpdateBean =
                    new AppUpdateBean();
            appUpdateBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            appUpdateBean.setCode(10001);
        } else {
            appUpdateBean =
                    (AppUpdateBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_APP_UPDATE_URL, result);
        }
        return appUpdateBean;
    }

    /**
     * 用户协议
     * 仅上报
     *
     * @param paramsMap
     * @return
     */
    public static Allbackinfo getAgreementLog(Map<String, String> paramsMap) {
        // Reports an agreement log entry; the caller's map is sent unchanged and only a status
        // object comes back.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_APP_UPLOAD_AGREEMENT_LOG_URL, paramsMap);
        Allbackinfo allbackinfo;
        // Empty reply gives the 10001 Allbackinfo; any other text is parsed under the
        // agreement-log key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_APP_UPLOAD_AGREEMENT_LOG_URL result=",
                result, result)) {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_APP_UPLOAD_AGREEMENT_LOG_URL,
                            result);
        }
        return allbackinfo;
    }

    /**
     * 上报分析配置
     *
     * @param paramsMap
     * @return
     */
    public static ReportAnalysisBean getReportAnalysis(Map<String, String> paramsMap) {
        // Fetches the report analysis configuration using the caller's map unchanged.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_REPORT_ANALYSIS_URL, paramsMap);
        // The reply goes to both the SDK log and logcat before any check.
        LeLanLog.d(TAG + " WebServerApi.ACTION_REPORT_ANALYSIS_URL result=" + result);
        Log.e("ACTION_ROLE_INFO_URL",
                TAG + " WebServerApi.ACTION_REPORT_ANALYSIS_URL result=" + result);
        ReportAnalysisBean reportAnalysisBean;
        // Null or zero-length text gives a fallback ReportAnalysisBean with code 10001.
        if (TextUtils.isEmpty(result)) {
            reportAnalysisBean =
                    new ReportAnalysisBean();
            reportAnalysisBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            reportAnalysisBean.setCode(10001);
        } else {
            reportAnalysisBean =
                    (ReportAnalysisBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_REPORT_ANALYSIS_URL, result);
        }
        return reportAnalysisBean;
    }

    /**
     * 上报配置
     *
     * @param paramsMap
     * @return
     */
    public static ReportBean getReportConfig(Map<String, String> paramsMap) {
        // Fetches the report configuration; the caller builds the whole map.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_REPORT_CONFIG_URL, paramsMap);
        // Logged twice, as in getReportAnalysis.
        LeLanLog.d(TAG + " WebServerApi.ACTION_REPORT_CONFIG_URL result=" + result);
        Log.e("ACTION_ROLE_INFO_URL",
                TAG + " WebServerApi.ACTION_REPORT_CONFIG_URL result=" + result);
        ReportBean reportConfig;
        // Only a null or empty reply triggers the fallback ReportBean.
        if (TextUtils.isEmpty(result)) {
            reportConfig =
                    new ReportBean();
            reportConfig.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            reportConfig.setCode(10001);
        } else {
            reportConfig =
                    (ReportBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_REPORT_CONFIG_URL, result);
        }
        return reportConfig;
    }

    /**
     * 获取公告
     *
     * @param map
     * @return
     */
    public static Announcement obtainAnnouncementInfo(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the announcement request.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT  "),
                WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT);
        // The only GET request in this class; its parameters come from createAnnouncement rather
        // than createHashMap.
        String result =
                (String) LeLanHttpUtils.LeLanHttpGet(WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT, HttpMap.getInstance().createAnnouncement(map));

        Announcement announcement;
        // True from logAndCheckEmpty means the reply was empty and leads to the fallback
        // Announcement.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_INIT result=", result, result)) {
            announcement =
                    new Announcement();
            announcement.setCode(10001);
            announcement.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));

        } else {
            announcement =
                    (Announcement) ApiResponseFactory.dataProcess(WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT, result);
        }
        // Logs the code of whichever object was produced, parsed or fallback.
        LeLanLog.d("obtainAnnouncementInfo  result = " + announcement.getCode());
        return announcement;
    }

    /**
     * 抖音登录
     *
     * @param map
     * @return
     */
    public static LoginData douyinLogin(Map<String, String> map) {
        // The Douyin login map is built by createHttpMapByDouYin instead of the shared builder
        // most methods use.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_DOUYIN_LOGIN, HttpMap.getInstance().createHttpMapByDouYin(map));
        LoginData loginData;
        // Empty reply gives the 10001 LoginData; otherwise the reply is parsed under the Douyin
        // login key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_DOUYIN_LOGIN result=", result,
                result)) {
            loginData =
                    new LoginData();
            loginData.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData =
                    (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_DOUYIN_LOGIN, result);
        }
        return loginData;
    }


    // 获取设备ID
    public static DeviceIdBean getDeviceId(Map<String, String> map) {
        // Copies the built map into a new HashMap before posting, so the map HttpMap returned is
        // not the one sent.
        HashMap<String, String> param =
                new HashMap<>();
        param.putAll(HttpMap.getInstance().createHashMap(WebServerApi.ACTION_GET_DEVICEID, map));
        // Sends the device id request with the shared fields for ACTION_GET_DEVICEID.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_DEVICEID, param);
        DeviceIdBean deviceIdBean;
        // True means empty and selects the fallback DeviceIdBean; other text is parsed under the
        // device id key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_GET_DEVICEID result=", result,
                result)) {
            deviceIdBean =
                    new DeviceIdBean();
            deviceIdBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            deviceIdBean.setCode(10001);
        } else {
            deviceIdBean =
                    (DeviceIdBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_DEVICEID, result);
        }
        return deviceIdBean;
    }

    // 角色列表
    public static UserBean getRoleListInfo(Map<String, String> paramsMap) {
        // Fetches the role list with the caller's map sent unchanged.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ROLE_INFO_URL, paramsMap);
        // Reply written to the SDK log and to logcat under the shared tag.
        LeLanLog.d(TAG + " WebServerApi.ACTION_ROLE_INFO_URL result=" + result);
        Log.e("ACTION_ROLE_INFO_URL",
                TAG + " WebServerApi.ACTION_ROLE_INFO_URL result=" + result);
        UserBean userBean;
        // Null or zero-length reply gives a UserBean with code 10001.
        if (TextUtils.isEmpty(result)) {
            userBean =
                    new UserBean();
            userBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            userBean.setCode(10001);
        } else {
            userBean =
                    (UserBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ROLE_INFO_URL, result);
        }
        return userBean;
    }

    /**
     * 获取SDK配置
     *
     * @param map
     * @return
     */
    public static SDKConfigInfo getSDKConfig(Map<String, String> map) {
        // Requests the SDK configuration with the shared fields for ACTION_GET_SDK_CONFIG.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_SDK_CONFIG, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_GET_SDK_CONFIG, map));
        SDKConfigInfo configInfo;
        // Empty reply gives a 10001 SDKConfigInfo; otherwise the factory parses it under the
        // config key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_GET_SDK_CONFIG result=", result,
                result)) {
            configInfo =
                    new SDKConfigInfo();
            configInfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            configInfo.setCode(10001);
        } else {
            configInfo =
                    (SDKConfigInfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_SDK_CONFIG, result);
        }
        return configInfo;
    }

    /**
     * 状态查询
     *
     * @param map
     * @return
     */
    public static CheckStatusBean checkStatus(Map<String, String> map) {
        // Posts the caller's map unchanged to the status query endpoint.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_STATUS_SELECT_URL, map);
        // Logs the raw reply at info level before it is checked.
        LeLanLog.i(TAG + " WebServerApi.ACTION_RH_SETTING_URL result=" + result);
        CheckStatusBean checkStatusBean;
        // Only TextUtils.isEmpty decides the fallback here.
        if (TextUtils.isEmpty(result)) {
            checkStatusBean =
                    new CheckStatusBean();
            checkStatusBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            checkStatusBean.setCode(10001);
        } else {
            checkStatusBean =
                    (CheckStatusBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_STATUS_SELECT_URL, result);
        }
        return checkStatusBean;
    }

    /**
     * RH设置配置接口
     *
     * @param paramsMap
     * @return
     */
    public static RhSettingConfigBean getRhSetting(Map<String, String> paramsMap) {
        // Fetches the RH setting configuration; the caller supplies the whole map.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_RH_SETTING_URL, paramsMap);
        // Info-level log of the raw reply.
        LeLanLog.i(TAG + " WebServerApi.ACTION_RH_SETTING_URL result=" + result);
        RhSettingConfigBean rhSettingConfigBean;
        // Null or empty reply yields a 10001 RhSettingConfigBean.
        if (TextUtils.isEmpty(result)) {
            rhSettingConfigBean =
                    new RhSettingConfigBean();
            rhSettingConfigBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            rhSettingConfigBean.setCode(10001);
        } else {
            rhSettingConfigBean =
                    (RhSettingConfigBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_RH_SETTING_URL, result);
        }
        return rhSettingConfigBean;
    }

    /**
     * 开区配置
     *
     * @return
     */
    public static StartZoneBean startZone(Map<String, String> paramsMap) {
        // Requests the start-zone configuration with the caller's map as is.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_START_ZONE_URL, paramsMap);
        StartZoneBean startZoneBean;
        // True means empty and selects the fallback StartZoneBean; other text is parsed under the
        // start-zone key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_START_ZONE_URL result=", result,
                result)) {
            startZoneBean =
                    new StartZoneBean();
            startZoneBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            startZoneBean.setCode(10001);
        } else {
            startZoneBean =
                    (StartZoneBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_START_ZONE_URL, result);
        }
        return
                startZoneBean;
    }

    /**
     * TapTap登录
     *
     * @param map
     * @return
     */
    public static LoginData tapLogin(Map<String, String> map) {
        // TapTap login request with shared fields from createHashMap.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_TAP_LOGIN, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_TAP_LOGIN, map));
        LoginData loginData;
        // Empty reply gives the 10001 LoginData; otherwise the reply is parsed under the Tap login
        // key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_TAP_LOGIN result=", result,
                result)) {
            loginData =
                    new LoginData();
            loginData.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData =
                    (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_TAP_LOGIN, result);
        }
        return loginData;
    }

    /**
     * 用户协议和隐私政策
     *
     * @param paramsMap
     * @return
     */
    public static UserProtocolBean getUserProtocol(Map<String, String> paramsMap) {
        // Fetches the user agreement and privacy policy with the shared fields for
        // ACTION_GET_USERPROTOCOL.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_USERPROTOCOL, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_GET_USERPROTOCOL, paramsMap));
        UserProtocolBean userProtocolBean;
        // True from logAndCheckEmpty selects the fallback UserProtocolBean; other text is parsed
        // under the protocol key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.c result=", result, result)) {
            userProtocolBean =
                    new UserProtocolBean();
            userProtocolBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            userProtocolBean.setCode(10001);
        } else {
            userProtocolBean =
                    (UserProtocolBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_GET_USERPROTOCOL, result);
        }
        return userProtocolBean;
    }

    /**
     * token登录
     *
     * @param map
     * @return
     */
    public static LoginData tokenlogin(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the token login.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_TOKEN_LOGIN"),
                WebServerApi.ACTION_TOKEN_LOGIN);
        // Same endpoint and map builder as alllogin with selectNumber 3.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_TOKEN_LOGIN, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_TOKEN_LOGIN, map));
        LoginData loginData;
        // Null and empty replies both give the fallback LoginData.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            loginData =
                    (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_TOKEN_LOGIN, result);
        } else {
            loginData =
                    new LoginData();
            loginData.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        }
        return loginData;
    }

    /**
     * 一键绑定手机号
     *
     * @param map
     * @return
     */
    public static Bindphone oneKeyPhonebinding(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for one-key phone binding.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_ONE_KEY_TO_BINDING"),
                WebServerApi.ACTION_ONE_KEY_TO_BINDING);
        // Posts the one-key binding request with shared fields for that action.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ONE_KEY_TO_BINDING, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_ONE_KEY_TO_BINDING, map));
        Bindphone bindphone;
        // A non-empty reply is parsed into Bindphone; otherwise code 10001 is returned with the
        // server-exception message.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            bindphone =
                    (Bindphone) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ONE_KEY_TO_BINDING, result);
        } else {
            bindphone =
                    new Bindphone();
            bindphone.setCode(10001);
            bindphone.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return bindphone;
    }

    /**
     * 手机号绑定
     *
     * @param map
     * @return
     */
    public static Bindphone phonebinding(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for the phone binding request.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_PHONE_BINDING"),
                WebServerApi.ACTION_PHONE_BINDING);
        // Same flow as oneKeyPhonebinding but against ACTION_PHONE_BINDING, with the caller
        // supplying the phone details.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PHONE_BINDING, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_PHONE_BINDING, map));
        Bindphone bindphone;
        // Null or empty text yields the fallback Bindphone.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            bindphone =
                    (Bindphone) ApiResponseFactory.dataProcess(WebServerApi.ACTION_PHONE_BINDING, result);
        } else {
            bindphone =
                    new Bindphone();
            bindphone.setCode(10001);
            bindphone.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return bindphone;
    }

    /**
     * 优惠券配置
     *
     * @param paramMap
     * @return
     */
    public static CouponBean getCouponConfigs(Map<String, String> paramMap) {
        // Fetches coupon configuration using the caller's map unchanged.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_COUPON_URL, paramMap);
        CouponBean couponBean;
        // True means empty and gives a 10001 CouponBean; other text is parsed under the coupon
        // key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_COUPON_URL result=", result, result)) {
            couponBean =
                    new CouponBean();
            couponBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            couponBean.setCode(10001);
        } else {
            couponBean =
                    (CouponBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_COUPON_URL, result);
        }
        return couponBean;
    }

    /**
     * 抖音账号绑定手机
     *
     * @param map
     * @return
     */

    public static LoginData phoneBindByDouYinAccount(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Debug log entry for binding a phone to a Douyin account.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_PHONE_BIND_BY_DOUYIN_ACCOUNT"),
                WebServerApi.ACTION_PHONE_BIND_BY_DOUYIN_ACCOUNT);
        // Uses the Douyin map builder, as douyinLogin does, and the reply is parsed as LoginData
        // rather than a binding type.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PHONE_BIND_BY_DOUYIN_ACCOUNT, HttpMap.getInstance().createHttpMapByDouYin(map));
        LoginData loginData;
        // Null or empty text gives the fallback LoginData.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            loginData =
                    (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_PHONE_BIND_BY_DOUYIN_ACCOUNT, result);
        } else {
            loginData =
                    new LoginData();
            loginData.setCode(10001);
            loginData.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return loginData;
    }

    /**
     * 活动状态查询
     *
     * @param param
     * @return
     */
    public static RedActStatusBean checkRedActStatus(Map<String, String> param) {
        // Queries activity status with the shared fields for ACTION_CHECK_ACTSTATUS.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_CHECK_ACTSTATUS, HttpMap.getInstance()
                        .createHashMap(WebServerApi.ACTION_CHECK_ACTSTATUS, param));
        RedActStatusBean statusBean;
        // Empty reply gives a 10001 RedActStatusBean; otherwise the reply is parsed under the
        // activity-status key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_CHECK_ACTSTATUS result=", result,
                result)) {
            statusBean =
                    new RedActStatusBean();
            statusBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            statusBean.setCode(10001);
        } else {
            statusBean =
                    (RedActStatusBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_CHECK_ACTSTATUS, result);
        }
        return statusBean;
    }

    /**
     * Returns the raw reply text of the phone register endpoint with no parsing and no fallback,
     * so a null or empty result reaches the caller unchanged.
     */
    public static String phoneRegister(Map<String, String> map)
            throws UnsupportedEncodingException {
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_PHONE_REGISTER"),
                WebServerApi.ACTION_PHONE_REGISTER);
        // Same endpoint and map builder as alllogin with selectNumber 2.
        String result =
                (String) LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_PHONE_REGISTER, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_PHONE_REGISTER, map));
        return result;
    }

    /**
     * 读取用户消息状态
     *
     * @param param
     * @return
     */
    public static SphereMsgStatusBean readSphereMsgStatus(Map<String, String> param)
            throws UnsupportedEncodingException {
        // Debug log entry for reading the user message status.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.readSphereMsgStatus  "),
                WebServerApi.ACTION_READ_USER_MESSAGE);
        // Uses createPlainHashMap, a different builder from createHashMap, to prepare the
        // read-message request.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_READ_USER_MESSAGE, HttpMap.getInstance().createPlainHashMap(WebServerApi.ACTION_READ_USER_MESSAGE, param));

        SphereMsgStatusBean statusBean;
        // True means the reply was empty and selects the fallback SphereMsgStatusBean.
        if (TextCheckLogger.logAndCheckEmpty("readSphereMsgStatus  result   >>>>>  ", result, result)) {
            statusBean =
                    new SphereMsgStatusBean();
            statusBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            statusBean.setCode(10001);
        } else {
            statusBean =
                    (SphereMsgStatusBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_READ_USER_MESSAGE, result);
        }
        return statusBean;
    }

    /**
     * 领取抖音绑定验证码
     *
     * @param param
     * @return
     */
    public static Allbackinfo getDouYinBindSMScode(Map<String, String> param)
            throws UnsupportedEncodingException {
        // Debug log entry for the Douyin binding code request.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_DOUYIN_BIND_VERIFY_CODE"),
                WebServerApi.ACTION_GET_DOUYIN_BIND_VERIFY_CODE);
        // Built with the Douyin map builder, like the other Douyin account calls.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_GET_DOUYIN_BIND_VERIFY_CODE, HttpMap.getInstance().createHttpMapByDouYin(param));
        Allbackinfo allbackinfo;
        // Null and empty replies give the 10001 Allbackinfo.
        if (!TextUtils.isEmpty(result) && !result.equals("")) {
            // Parsed with the generic ALL_BACK_INFO parser, as the other verification code
            // requests are.
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ALL_BACK_INFO, result);
        } else {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setCode(10001);
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
        }
        return allbackinfo;
    }

    /**
     * 激活码登录状态查询
     *
     * @param paramsMap
     * @return
     */
    public static ActiveCodeLoginStatusBean checkActiveCodeLoginStatus(Map<String, String> paramsMap) {
        // Queries activation-code login status with the shared fields for that action.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_CHECK_ACTIVECODE_LOGIN, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_CHECK_ACTIVECODE_LOGIN, paramsMap));
        ActiveCodeLoginStatusBean activeCodeLoginStatusBean;
        // True means empty and selects the fallback; other text is parsed under the
        // activation-code login key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_CHECK_ACTIVECODE result=", result,
                result)) {
            activeCodeLoginStatusBean =
                    new ActiveCodeLoginStatusBean();
            activeCodeLoginStatusBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            activeCodeLoginStatusBean.setCode(10001);
        } else {
            activeCodeLoginStatusBean =
                    (ActiveCodeLoginStatusBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_CHECK_ACTIVECODE_LOGIN, result);
        }
        return activeCodeLoginStatusBean;
    }

    /**
     * 激活码页面状态查询
     *
     * @param paramsMap
     * @return
     */
    public static ActiveCodeStatusBean checkActiveCodeStatus(Map<String, String> paramsMap) {
        // Queries the activation-code page status through the shared map builder.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_CHECK_ACTIVECODE, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_CHECK_ACTIVECODE, paramsMap));
        ActiveCodeStatusBean activeCodeStatusBean;
        // Empty reply gives a 10001 ActiveCodeStatusBean; otherwise the reply is parsed under
        // ACTION_CHECK_ACTIVECODE.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_CHECK_ACTIVECODE result=", result,
                result)) {
            activeCodeStatusBean =
                    new ActiveCodeStatusBean();
            activeCodeStatusBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            activeCodeStatusBean.setCode(10001);
        } else {
            activeCodeStatusBean =
                    (ActiveCodeStatusBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_CHECK_ACTIVECODE, result);
        }
        return activeCodeStatusBean;
    }



    /**
     * 绑定支付宝信息
     *
     * @param paramsMap
     * @return
     */
    public static ZfbBindingBean zfbInfoBinding(Map<String, String> paramsMap) {
        // Sends binding details through createHashMap for ACTION_ZFB_BINDING.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ZFB_BINDING, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_ZFB_BINDING, paramsMap));
        ZfbBindingBean zfbAuthInfoBean;
        // True means empty and gives the fallback ZfbBindingBean; other text is parsed under the
        // binding key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_ZFB_BINDING result=", result,
                result)) {
            zfbAuthInfoBean =
                    new ZfbBindingBean();
            zfbAuthInfoBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            zfbAuthInfoBean.setCode(10001);
        } else {
            zfbAuthInfoBean =
                    (ZfbBindingBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ZFB_BINDING, result);
        }
        return zfbAuthInfoBean;
    }


    /**
     * Requests auth info for ACTION_ZFB_AUTHINFO through the shared map builder and parses the
     * reply as ZfbAuthInfoBean, or returns a 10001 object when the reply is empty.
     */
    public static ZfbAuthInfoBean getZfbAuthinfo(Map<String, String> paramsMap) {
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ZFB_AUTHINFO, HttpMap.getInstance().createHashMap(WebServerApi.ACTION_ZFB_AUTHINFO, paramsMap));
        ZfbAuthInfoBean zfbAuthInfoBean;
        // A true return from logAndCheckEmpty means no reply text and selects the fallback.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_ZFB_AUTHINFO result=", result,
                result)) {
            zfbAuthInfoBean =
                    new ZfbAuthInfoBean();
            zfbAuthInfoBean.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            zfbAuthInfoBean.setCode(10001);
        } else {
            zfbAuthInfoBean =
                    (ZfbAuthInfoBean) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ZFB_AUTHINFO, result);
        }
        return zfbAuthInfoBean;
    }

    //上报玩家行为
    public static Allbackinfo reportStepLog(Map<String, String> map) throws UnsupportedEncodingException {
        // Copies the caller's map into a new one so the fields added below never show up in the
        // caller's map.
        Map<String, String> param =
                new HashMap<>();
        // Caller keys are added first here, so the fixed fields put afterwards replace any caller
        // value with the same name, the opposite of paysign.
        param.putAll(map);
        param.put("project_id",
                commonParameter.getProjectId());
        param.put("app_id",
                commonParameter.getAppId());
        param.put("dev_str",
                ApplicationInformationUtils.getInstance()
                        .getDevStr(LeLanSDK.getInstance()
                                .getContext()));
        param.put("sdk_ver",
                commonParameter.getSdkVer());
        // Device details are added only in this method's map: OS version, model and language.
        param.put("os_ver",
                SystemUtil.getSystemVersion());
        // Brand and model are joined with one space into a single field.
        param.put("ph_model",
                SystemUtil.getDeviceBrand()
                        + " "
                        + SystemUtil.getSystemModel());
        param.put("ph_language",
                SystemUtil.getSystemLanguage());
        // Whole seconds from the millisecond clock, set before signing so the signature covers it.
        param.put("ts",
                System.currentTimeMillis() / 1000 + "");
        // The signature input is taken before sign is put, so the map that is sent carries the
        // signature of every other field.
        param.put("sign",
                NativeUtils.getSign(LeLanSDK.getInstance().getContext(),
                        URLSortAndEncode.encrypt(param),
                        ""));
        // Posts the signed map directly, without HttpMap.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_UPLOAD_STEP, param);
        Allbackinfo allbackinfo;
        // Empty reply gives the 10001 Allbackinfo; other text is parsed under the upload-step key.
        if (TextCheckLogger.logAndCheckEmpty(TAG + " WebServerApi.ACTION_UPLOAD_STEP result=", result,
                result)) {
            allbackinfo =
                    new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance()
                    .getContext()
                    .getString(ResourceUtil.getStringId(LeLanSDK.getInstance()
                            .getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo =
                    (Allbackinfo) ApiResponseFactory.dataProcess(WebServerApi.ACTION_UPLOAD_STEP, result);
        }
        return allbackinfo;
    }

    /**
     * 游戏内查询红点接口
     */
    public static String obtainRedDotInfo(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Builds and signs its own map, then returns the raw reply text without parsing.
        Map<String, String> parmas =
                new HashMap<>();
        // Caller keys go in first, so the fixed fields below replace any caller value with the
        // same name.
        parmas.putAll(map);
        parmas.put("project_id",
                commonParameter.getProjectId());
        parmas.put("app_id",
                commonParameter.getAppId());
        // Fixed is_visitor value, as in paysign and getpayur.
        parmas.put("is_visitor",
                1 + "");
        parmas.put("dev_str",
                ApplicationInformationUtils.getInstance()
                        .getDevStr(LeLanSDK.getInstance()
                                .getContext()));
        parmas.put("sdk_ver",
                commonParameter.getSdkVer());
        parmas.put("ts",
                System.currentTimeMillis() / 1000 + "");
        // Logs the shared parameters, which supplied the project, app and SDK version fields
        // above.
        LeLanLog.d(TAG + " commonParmeter=" + commonParameter.toString());
        // The signature covers every field above, ts included; sign is added only after it is
        // computed.
        parmas.put("sign",
                NativeUtils.getSign(LeLanSDK.getInstance().getContext(),
                        URLSortAndEncode.encrypt(parmas),
                        ""));

        // Debug log entry written after signing and before the request.
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanProxy WebServerApi.ACTION_OBTAIN_RED_DOT  "),
                WebServerApi.ACTION_OBTAIN_RED_DOT);
        // Posts the signed map directly to the red-dot endpoint.
        String result =
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_OBTAIN_RED_DOT, parmas);
        LeLanLog.d("obtainRedDotInfo  result = " + result);
        // The raw text is returned, so a null or empty reply reaches the caller without any
        // fallback object.
        return result;
    }
}
