// Stand-in for the ByteDance network library's com.bytedance.retrofit2.intercept.Interceptor (not served by any registry).
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse<?> intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        SsResponse<?> proceed(Request request) throws Exception;
    }
}
