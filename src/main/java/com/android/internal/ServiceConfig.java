/*
 * Lazily builds one shared configuration holding a base URL plus init and report URLs, each taken
 * from SYControlNativeMethod when it yields non-empty text and otherwise from built-in defaults.
 */
package com.android.internal;

import android.text.TextUtils;

import com.sy.check.plugin.utils.SYControlNativeMethod;

public final class ServiceConfig {

    public static volatile ServiceConfig instance;

    /**
     * Field initialisers run before the constructor body, so baseUrl is already set when initUrls
     * concatenates it.
     */
    public String baseUrl = resolveBaseUrl();
    public String initUrl;
    public String reportUrl;

    public ServiceConfig() {
        initUrls();
    }

    public static ServiceConfig getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (ServiceConfig.class) {
                if (instance == null) {
                    instance = new ServiceConfig();
                }
            }
        }
        return instance;
    }

    public static String resolveBaseUrl() {
        String url = null;
        try {
            url = SYControlNativeMethod.getSecureDomain();
        } catch (Throwable t) {
        }

        try {
            if (!TextUtils.isEmpty(url)) {
                // A base lacking a trailing slash gains one, so appending a path such as
                // api/plugin/init keeps a separator between domain and path.
                return url.endsWith("/") ? url : url + "/";
            }
        } catch (Throwable ignored) {
        }

        return "https://developer-api.vendor.example/";
    }

    public final void initUrls() {
        String path = null;
        String reportPath = null;

        try {
            path = SYControlNativeMethod.getSecureInitPath();
        } catch (Throwable ignored) {
        }

        try {
            reportPath = SYControlNativeMethod.getSecureReportPath();
        } catch (Throwable ignored) {
        }

        if (TextUtils.isEmpty(path)) {
            path = "api/plugin/init";
        }
        if (TextUtils.isEmpty(reportPath)) {
            reportPath = "api/plugin/report";
        }

        // Paths are joined without adding a separator, so they must not begin with a slash.
        initUrl = baseUrl + path;
        reportUrl = baseUrl + reportPath;
    }
}
