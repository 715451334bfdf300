// Stand-in for the SDK's native library (its Java face): URLs point at the stand-in server of stubs/server, digests are real.
package com.taldalia.game.utils;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NativeUtils {

    public NativeUtils() {
    }

    static String base() {
        String base = System.getProperty("security.server.url", "http://127.0.0.1:8765");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private static String url(String path) {
        return base() + "/" + path;
    }

    public static String getCoreSourceByEnv(int env) {
        return url("rh");
    }

    public static String restoreUrl(String hex) {
        return url("h/" + hex);
    }

    public static boolean isAllowedTopDomain(String url) {
        return url != null && url.startsWith(base() + "/");
    }

    public static String lldrd(String reqUrl, String body) {
        return body;
    }

    public static String bllwv(Context context, String tag, String bodyJson, String paramsJson, Boolean serverType) {
        return bllcwv(context, tag, bodyJson, paramsJson);
    }

    public static String bllcwv(Context context, String tag, String bodyJson, String paramsJson) {
        try {
            JSONObject params = new JSONObject()
                    .put("encrypt_params", bodyJson)
                    .put("so_ver", "stand-in")
                    .put("dev_str", new JSONObject(paramsJson).optString("dev_str"));
            return new JSONObject().put("code", 0).put("params", params).toString();
        } catch (Exception e) {
            return "{\"code\":-1}";
        }
    }

    public static String getSign(Context context, String params, String key) {
        return digest("MD5", params + key);
    }

    public static String sha1Encrypt(Context context, String value) {
        return digest("SHA-1", value);
    }

    public static String hfuLfj(Context context, String key) {
        return !key.isEmpty() && key.equals(LlSy.getLeLanPublicKey()) ? key : digest("MD5", key);
    }

    public String getEncryptionKey(Context context) {
        return digest("SHA-256", System.getProperty("security.native.key", "stand-in")).substring(0, 32);
    }

    public static String encryptString(String plain) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptString(String encrypted) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(new NativeUtils().getEncryptionKey(null).getBytes(StandardCharsets.US_ASCII), 0, 16, "AES"));
        return cipher;
    }

    private static String digest(String algorithm, String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getInitUrl(boolean isTest) {
        return url("init");
    }

    public static String[] getInitUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getAccountCreateUrl(boolean isTest) {
        return url("accountCreate");
    }

    public static String[] getAccountCreateUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getDeviceActUrl(boolean isTest) {
        return url("deviceAct");
    }

    public static String[] getDeviceActUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getAccountLoginUrl(boolean isTest) {
        return url("accountLogin");
    }

    public static String[] getAccountLoginUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getPhoneRegUrl(boolean isTest) {
        return url("phoneReg");
    }

    public static String[] getPhoneRegUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getPhoneRegLoginUrl(boolean isTest) {
        return url("phoneRegLogin");
    }

    public static String[] getPhoneRegLoginUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getPhoneBindUrl(boolean isTest) {
        return url("phoneBind");
    }

    public static String[] getPhoneBindUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getChangeBindUrl(boolean isTest) {
        return url("changeBind");
    }

    public static String[] getChangeBindUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getLoginByTokenUrl(boolean isTest) {
        return url("loginByToken");
    }

    public static String[] getLoginByTokenUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getResetPwdUrl(boolean isTest) {
        return url("resetPwd");
    }

    public static String[] getResetPwdUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getChangePwdByNameUrl(boolean isTest) {
        return url("changePwdByName");
    }

    public static String[] getChangePwdByNameUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getCardRealUrl(boolean isTest) {
        return url("cardReal");
    }

    public static String[] getCardRealUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getCardInfoUrl(boolean isTest) {
        return url("cardInfo");
    }

    public static String[] getCardInfoUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getRefreshTokenUrl(boolean isTest) {
        return url("refreshToken");
    }

    public static String[] getRefreshTokenUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getSmsSendUrl(boolean isTest) {
        return url("smsSend");
    }

    public static String[] getSmsSendUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getSmsSendBarUrl(boolean isTest) {
        return url("smsSendBar");
    }

    public static String[] getSmsSendBarUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getVerifyTokenUrl(boolean isTest) {
        return url("verifyToken");
    }

    public static String[] getVerifyTokenUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getCardAgeUrl(boolean isTest) {
        return url("cardAge");
    }

    public static String[] getCardAgeUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getDurationUrl(boolean isTest) {
        return url("duration");
    }

    public static String[] getDurationUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getCaptchaCheckUrl(boolean isTest) {
        return url("captchaCheck");
    }

    public static String[] getCaptchaCheckUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getCaptchaImgUrl(boolean isTest) {
        return url("captchaImg");
    }

    public static String[] getCaptchaImgUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getSdkCfgUrl(boolean isTest) {
        return url("sdkCfg");
    }

    public static String[] getSdkCfgUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getWechatLoginUrl(boolean isTest) {
        return url("wechatLogin");
    }

    public static String[] getWechatLoginUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getQqLoginUrl(boolean isTest) {
        return url("qqLogin");
    }

    public static String[] getQqLoginUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getTapTapOauthLoginUrl(boolean isTest) {
        return url("tapTapOauthLogin");
    }

    public static String[] getTapTapOauthLoginUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getAlipayOauthStrUrl(boolean isTest) {
        return url("alipayOauthStr");
    }

    public static String[] getAlipayOauthStrUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getAlipayBindUrl(boolean isTest) {
        return url("alipayBind");
    }

    public static String[] getAlipayBindUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getRedpackActStatusUrl(boolean isTest) {
        return url("redpackActStatus");
    }

    public static String[] getRedpackActStatusUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getActivationTestCheckV2Url(boolean isTest) {
        return url("activationTestCheckV2");
    }

    public static String[] getActivationTestCheckV2UrlCandidates(boolean isTest) {
        return null;
    }

    public static String getActivationAccountCheckV2Url(boolean isTest) {
        return url("activationAccountCheckV2");
    }

    public static String[] getActivationAccountCheckV2UrlCandidates(boolean isTest) {
        return null;
    }

    public static String getOneKeyLoginUrl(boolean isTest) {
        return url("oneKeyLogin");
    }

    public static String[] getOneKeyLoginUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getOneKeyBindPhoneUrl(boolean isTest) {
        return url("oneKeyBindPhone");
    }

    public static String[] getOneKeyBindPhoneUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getUserProtocolUrl(boolean isTest) {
        return url("userProtocol");
    }

    public static String[] getUserProtocolUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getDeviceIdUrl(boolean isTest) {
        return url("deviceId");
    }

    public static String[] getDeviceIdUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getQrCodeOauthLoginUrl(boolean isTest) {
        return url("qrCodeOauthLogin");
    }

    public static String[] getQrCodeOauthLoginUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getAgreementLogUrl(boolean isTest) {
        return url("agreementLog");
    }

    public static String[] getAgreementLogUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getPayQueryUrl(boolean isTest) {
        return url("payQuery");
    }

    public static String[] getPayQueryUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getPayInitUrl(boolean isTest) {
        return url("payInit");
    }

    public static String[] getPayInitUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getPayWapUrl(boolean isTest) {
        return url("payWap");
    }

    public static String[] getPayWapUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getPayCheckAdultUrl(boolean isTest) {
        return url("payCheckAdult");
    }

    public static String[] getPayCheckAdultUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getPaySubmitUrl(boolean isTest) {
        return url("paySubmit");
    }

    public static String[] getPaySubmitUrlCandidates(boolean isTest) {
        return null;
    }

    public static String setDurationUrl(boolean isTest) {
        return url("setDuration");
    }

    public static String[] setDurationUrlCandidates(boolean isTest) {
        return null;
    }

    public static String getWebSocketUrl(boolean isTest) {
        return System.getProperty("security.websocket.url", base().replaceFirst("^http", "ws") + "/webSocket");
    }

    public static String getDistributeConfigUrl(boolean isTest) {
        return url("distributeConfig");
    }

    public static String getStartZoneUrl(boolean isTest) {
        return url("startZone");
    }

    public static String getStatusSelectUrl(boolean isTest) {
        return url("statusSelect");
    }

    public static String getPopUpUrl(boolean isTest) {
        return url("popUp");
    }
}
