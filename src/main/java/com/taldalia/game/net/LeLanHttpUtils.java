/*
 * Sends form-encoded GET and POST requests over HttpURLConnection, trying candidate URLs in turn
 * until one yields a non-empty result. The public entry points take either a single URL, which
 * WebServerApi.getUrlCandidates expands into candidates, or an array of URLs. Each candidate is
 * first passed to the native domain check, then requested with 12-second timeouts; HTTPS requests
 * also get the shared TLS socket factory. A 200 body is read line by line and passed through
 * handleData, then reported to SyLogManager with the encoded and raw parameters. Non-200 responses
 * and exceptions are also reported, and they return whatever handleData gives for a null body.
 */
package com.taldalia.game.net;

import android.text.TextUtils;

import com.taldalia.game.debug.DebugAppendLogHelper;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.sy.log.SyLogManager;
import com.sy.log.common.LogLevel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class LeLanHttpUtils {

    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";

    /**
     * Built once in the static block from a TLS context whose key and trust managers are null, so
     * the platform's default trust store applies; it stays null if that setup throws.
     */
    private static SSLSocketFactory sSSLSocketFactory;

    static {
        try {
            // 使用系统默认的证书校验
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            sSSLSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // A failure here only leaves sSSLSocketFactory null; the class still loads, and HTTPS
            // connections keep their own default factory.
            e.printStackTrace();
        }
    }

    // 使用系统默认的主机名校验
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on every call, so one installed later through
            // HttpsURLConnection.setDefaultHostnameVerifier is picked up.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    };

    // 对请求url 、结果 进行解密处理
    private static String handleData(String reqUrl, String result) {
        try {
            LeLanLog.d("handleData url: " + reqUrl + ", result=" + result);
            // The native call receives the request URL alongside the body. If it throws, the body
            // is returned unchanged. A failed request still reaches this call with a null body.
            result = NativeUtils.lldrd(reqUrl, result);
        } catch (Exception e) {
            LeLanLog.d("handleData error: " + e.getMessage());
        }
        return result;
    }

    // 域名校验
    private static boolean isSafeRequestUrl(String url) {
        // Null or empty URLs are rejected before the native check is invoked.
        if (TextUtils.isEmpty(url)) {
            LeLanLog.i("sy_n_guard=domain_empty");
            return false;
        }
        boolean allowed = false;
        try {
            allowed = NativeUtils.isAllowedTopDomain(url);
        } catch (Throwable ignored) {
            LeLanLog.i("sy_n_guard=domain_check_error");
        }
        if (!allowed) {
            LeLanLog.i("sy_n_guard=domain_blocked");
        }
        return allowed;
    }

    // 做字符串化
    private static String safeParamsString(Map<String, String> paramsMap) {
        // Keeps log strings usable when no parameters are given, instead of throwing on null.
        return paramsMap == null ? "null" : paramsMap.toString();
    }

    /**
     * url 参数拼接
     */
    public static String urlParamsFormat(Map<String, String> params, String encode) throws UnsupportedEncodingException {

        StringBuilder sb = new StringBuilder();

        // Pairs come out in the map's own iteration order, so a LinkedHashMap keeps insertion
        // order in the query string.
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Entries with an empty key or a null value are dropped, while an empty value is kept
            // as "key=".
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }
            // Keys and values are form-encoded, so with UTF-8 the map {a: "x y", b: null} gives
            // "a=x+y".
            key = URLEncoder.encode(key, encode);
            value = URLEncoder.encode(value, encode);
            // The separator goes only between pairs, so the result never starts with '&'.
            if (sb.length() > 0) {
                sb.append(PARAMETER_SEPARATOR);
            }
            sb.append(key);
            sb.append(NAME_VALUE_SEPARATOR);
            sb.append(value);
        }
        return sb.toString();
    }

    // 依次尝试候选地址，前一个结果为空时用下一个
    public static String LeLanHttpGet(String[] urls, Map<String, String> params) {
        String resultData = null;
        int i = 0;
        // A null or empty array returns null without any request.
        if (urls == null || urls.length == 0) {
            return resultData;
        }
        // Empty entries are skipped, and the first candidate with a non-empty response wins. If
        // none succeeds, the loop ends and the result of the last attempted candidate is returned.
        // For example, {"", urlA, urlB} tries urlA, then urlB, and returns urlB's result.
        while (i < urls.length) {
            String nowUrl = urls[i];
            if (TextUtils.isEmpty(nowUrl)) {
                i++;
            } else {
                resultData = LeLanHttpGetInternal(nowUrl, params);
                if (!TextUtils.isEmpty(resultData)) {
                    return resultData;
                }
                if (i < urls.length) {
                    i++;
                } else {
                    return resultData;
                }
            }
        }
        return resultData;
    }

    /**
     * Same candidate fallback as the GET array variant, calling the POST request once per
     * candidate.
     */
    public static String LeLanHttpPost(String[] urls, Map<String, String> params) {
        String resultData = null;
        int i = 0;
        if (urls == null || urls.length == 0) {
            return resultData;
        }
        while (i < urls.length) {
            String nowUrl = urls[i];
            if (TextUtils.isEmpty(nowUrl)) {
                i++;
            } else {
                resultData = LeLanHttpPostInternal(nowUrl, params);
                if (!TextUtils.isEmpty(resultData)) {
                    return resultData;
                }
                if (i < urls.length) {
                    i++;
                } else {
                    return resultData;
                }
            }
        }
        return resultData;
    }

    public static String LeLanHttpGet(final String url, Map<String, String> params) {
        // The single URL is expanded into candidates by WebServerApi before the fallback loop
        // runs.
        String[] nowUrl = WebServerApi.getUrlCandidates(url);
        return LeLanHttpGet(nowUrl, params);
    }

    public static String LeLanHttpPost(final String url, Map<String, String> params) {
        String[] nowUrl = WebServerApi.getUrlCandidates(url);
        return LeLanHttpPost(nowUrl, params);
    }

    // get请求
    private static String LeLanHttpGetInternal(final String url, Map<String, String> params) {
        // A blocked domain returns null without opening a connection, and the fallback loop then
        // moves on to the next candidate.
        if (!isSafeRequestUrl(url)) {
            return null;
        }
        InputStreamReader in = null;
        HttpURLConnection connection = null;
        String encryptionResponseData = null;
        String urlParams = "";
        try {
            if (params != null) {
                urlParams = urlParamsFormat(params, "UTF-8");
            }
            String url_bug = url + "?" + urlParams;
            connection = (HttpURLConnection) new URL(url_bug).openConnection();
            connection.setReadTimeout(12000);// 设置读取超时
            connection.setConnectTimeout(12000);// 设置连接超时
            connection.setRequestProperty("Connection", "close");// 设置Http请求头默认检测的连接属性
            // Only HTTPS connections get the shared socket factory and the delegating hostname
            // verifier.
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                if (sSSLSocketFactory != null) {
                    httpsURLConnection.setSSLSocketFactory(sSSLSocketFactory);
                }
                httpsURLConnection.setHostnameVerifier(DO_NOT_VERIFY);
            }
            // Only a 200 response fills encryptionResponseData; any other code leaves it null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) { // 返回200
                in = new InputStreamReader(connection.getInputStream());// 把输入流交给InputStreamReader接收
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                // readLine strips line terminators, so a multi-line body is joined without
                // newlines.
                while ((line = bufferedReader.readLine()) != null) {
                    strBuffer.append(line);// 逐行读取并且加到strBuffer
                }
                encryptionResponseData = strBuffer.toString();
                // A failure while building or reporting the log entry is caught here, so it cannot
                // discard the body already read.
                try {
                    JSONObject reqJobj = new JSONObject();
                    reqJobj.put("reqMethod", "GET");
                    reqJobj.put("encryptionResponseData", encryptionResponseData + "\n");
                    // handleData runs here and in the report for logging, and again after the
                    // finally block for the return value.
                    reqJobj.put("decryptionResponseData", handleData(url, encryptionResponseData));
                    // 记录http请求返回数据
                    SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONESE_NORMAL, url, "paramsEncoded=" + urlParams + "\nparams=" + safeParamsString(params), connection.getResponseCode() + "", handleData(url, encryptionResponseData), reqJobj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONSE_ERROR, url, "paramsEncoded=" + urlParams + "\nparams=" + safeParamsString(params), connection.getResponseCode() + "", connection.getResponseMessage() + "", "{\"reqMethod\": \"GET\"}");
                LeLanLog.d("get connection failed. code:" + connection.getResponseCode()
                        + "message:" + connection.getResponseMessage() + ";url:" + url_bug);
            }
        } catch (Exception e) {
            // Malformed URLs, encoding errors, timeouts and other I/O failures all land here. The
            // request is reported as an exception, and the result is then derived from a null
            // body.
            LeLanLog.e("LeLanHttpUtils catch Exception e=" + e);
            e.printStackTrace();
            // 异常
            SyLogManager.getInstance().reportLog(null, LogLevel.EXCEPTION, url, "paramsEncoded=" + urlParams + "\nparams=" + safeParamsString(params), "", e.toString(), "{\"reqMethod\": \"GET\"}");
        } finally {
            // Disconnecting in finally releases the connection on every path, including after
            // exceptions.
            if (connection != null) {
                connection.disconnect();//使用完成，断开连接
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Computed after cleanup, so every branch above reaches the same return path.
        String resultStr = handleData(url, encryptionResponseData);
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("LeLanHttpGet url=").append(url).append(", params=").append(params).append(",\nresult="), resultStr);
        return resultStr;
    }

    // post请求
    private static String LeLanHttpPostInternal(final String url, Map<String, String> params) {
        if (!isSafeRequestUrl(url)) {
            return null;
        }
        String content = "";
        HttpURLConnection connection = null;
        InputStreamReader in = null;
        String encryptionResponseData = null;
        DataOutputStream wr;
        try {
            if (params != null) {
                content = urlParamsFormat(params, "UTF-8");
            }
            // Logs the URL and the encoded body before the connection is opened.
            LeLanLog.d("url：" + url + ", paramsEncoded=" + content);
            URL urlpost = new URL(url);
            connection = (HttpURLConnection) urlpost.openConnection();
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                if (sSSLSocketFactory != null) {
                    httpsURLConnection.setSSLSocketFactory(sSSLSocketFactory);
                }
                httpsURLConnection.setHostnameVerifier(DO_NOT_VERIFY);
            }
            // 5.Post请求必须设置允许输出 默认false
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(12000);
            connection.setReadTimeout(12000);
            // The request method and headers must be set before getOutputStream opens the
            // connection; setting them afterwards fails because the connection is already open.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");
            // 8.1 获取connection对象对应的输出流
            wr = new DataOutputStream(connection.getOutputStream());
            // 8.2 将参数输出到连接
            wr.writeBytes(content);
            // 8.3 输出完成后刷新并关闭流
            wr.flush();
            // Closing the output completes the request body before getResponseCode reads the
            // response.
            wr.close();

            // HttpsURLConnection.HTTP_OK is the constant 200 inherited from HttpURLConnection, so
            // this check applies to plain HTTP as well.
            if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                in = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    strBuffer.append(line);
                }
                encryptionResponseData = strBuffer.toString();
                try {
                    JSONObject reqJobj = new JSONObject();
                    reqJobj.put("reqMethod", "POST");
                    reqJobj.put("encryptionResponseData", encryptionResponseData + "\n");
                    reqJobj.put("decryptionResponseData", handleData(url, encryptionResponseData));
                    SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONESE_NORMAL, url, "paramsEncoded=" + content + "\nparams=" + safeParamsString(params), connection.getResponseCode() + "", handleData(url, encryptionResponseData), reqJobj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Unlike the GET path, a non-200 POST is only reported to SyLogManager and is not
                // also written to LeLanLog.
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONSE_ERROR, url, "paramsEncoded=" + content + "\nparams=" + safeParamsString(params), connection.getResponseCode() + "", connection.getResponseMessage() + "", "{\"reqMethod\": \"POST\"}");
            }
        } catch (Exception e) {
            // Exceptions from encoding, connecting, writing or reading are reported with an empty
            // status code.
            SyLogManager.getInstance().reportLog(null, LogLevel.EXCEPTION, url, "paramsEncoded=" + content + "\nparams=" + safeParamsString(params), "", e.toString(), "{\"reqMethod\": \"POST\"}");
            e.printStackTrace();
        } finally {
            // These if statements have no braces, so the try below belongs to the in != null
            // check.
            if (connection != null)
                connection.disconnect();
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // As with GET, a non-200 or failed request ends with handleData(url, null).
        String resultStr = handleData(url, encryptionResponseData);
        LeLanLog.d("LeLanHttpPost url=" + url + ",\nresult=" + resultStr);
        return resultStr;
    }

}
