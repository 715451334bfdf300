package com.android.internal;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends params form-encoded in one POST to url. onSuccess receives the body only on HTTP 200;
 * anything else calls onFailure. Connect and read can each block for 5 s, so run it off the UI
 * thread.
 */
public final class FormPost implements Runnable {
    public final String url;
    public final Map   params;
    public final FormPostCallback callback;

    public FormPost(String url, HashMap param, FormPostCallback callback) {
        this.url = url;
        params   = param;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        InputStreamReader isr = null;
        String  result = "";
        boolean bln = true;

        try {
            String msg = "";

            if (params != null) {
                // With null params, the body is empty, but the POST is still sent.
                msg = FormEncoder.formEncode(params);
            }

            URL url = new URL(this.url);

            conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "utf-8");

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(msg);
            dos.flush();
            dos.close();

            if (conn.getResponseCode() == 200) {
                isr = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(isr);

                StringBuffer   sb     = new StringBuffer();
                String         tmp;

                // readLine strips line breaks, so a multi-line body arrives joined without
                // separators.
                while ((tmp = reader.readLine()) != null) {
                    sb.append(tmp);
                }
                result = sb.toString();
            }
            else {
                result = "请求失败 code:" + conn.getResponseCode();
                bln = false;
            }
        }
        catch (Exception e) {
            result = e.getMessage();
            bln    = false;
        }
        finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (isr != null) {
                try {
                    isr.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    result = e.getMessage();
                }
            }
        }
        // Exceptions thrown by the callback are swallowed so they never escape run.
        try {
            if (callback != null) {
                if (bln) {
                    callback.onSuccess(result);
                }
                else {
                    callback.onFailure();
                }
            }
        }
        catch (Throwable e) {
        }
    }
}
