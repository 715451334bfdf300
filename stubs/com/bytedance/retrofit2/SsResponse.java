// Stand-in for the ByteDance network library's com.bytedance.retrofit2.SsResponse (not served by any registry).
package com.bytedance.retrofit2;

import java.util.List;

public class SsResponse<T> {
    private final int code;
    private final List<String> headers;
    private final T body;

    public SsResponse(int code, List<String> headers, T body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public List<String> headers() {
        return headers;
    }

    public T body() {
        return body;
    }
}
