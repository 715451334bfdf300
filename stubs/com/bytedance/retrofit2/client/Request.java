// Stand-in for the ByteDance network library's com.bytedance.retrofit2.client.Request (not served by any registry).
package com.bytedance.retrofit2.client;

public class Request {
    private final String path;

    public Request(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
