package com.android.internal;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encodes request parameters.
 */
public final class FormEncoder {
    public static String formEncode(Map params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Object entry : params.entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(String.valueOf(pair.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : String.valueOf(pair.getValue()), "UTF-8"));
        }
        return body.toString();
    }
}
