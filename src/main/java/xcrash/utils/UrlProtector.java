/*
 * Turns a report type such as "crash" or "init" into an HTTPS endpoint and can check that
 * endpoint's host against a built-in list. buildApiUrl tries three sources in order: a custom
 * domain joined with a decoded path, a URL from a native method reached through reflection, and a
 * built-in default domain joined with the same path. The custom domain lives in the static
 * customDomain. setDomain sets it, flushDomainToPersistence writes it to SharedPreferences, and
 * restorePersistedDomain reads it back when memory holds none. getSecureApiUrl adds the scheme and
 * host check, while getSecureApiUrlByHash maps an index to a type and skips that check.
 */
package xcrash.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Method;

import xcrash.obf.LogUtil;

/**
 * URL 保护工具类
 *
 */
public class UrlProtector {
    
    public static boolean protectionEnabled = true;
    

    /**
     * Process-wide custom domain. Writers take the class lock, while getDomain reads it without
     * that lock.
     */
    public static String customDomain = null;
    
    /**
     * 安全获取 API URL (按类型获取)
     *
     * @param context Context实例
     * @param type 类型字符串 ("crash", "anr", "error", "init")
     * @return 完整的 HTTPS URL，如果验证失败返回 null
     */
    public static String getSecureApiUrl(Context context, String type) {
        String url = buildApiUrl(context, type);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        
        try {
            // 验证 URL 格式和域名
            // URL 格式: https://domain/path
            if (url.length() < 9 || !url.startsWith("https://")) {
                LogUtil.notice("UrlProtector", "Invalid URL format: " + url);
                return null;
            }
            
            // 提取域名 (从第9个字符开始，到第一个'/'之前)
            int slashIndex = url.indexOf("/", 8);
            String domain;
            if (slashIndex == -1) {
                domain = url.substring(8);
            } else {
                domain = url.substring(8, slashIndex);
            }
            
            // 验证域名是否在白名单中
            if (!isDomainWhitelisted(domain)) {
                LogUtil.notice("UrlProtector", "Domain validation failed: " + domain);
                return null;
            }
            
            return url;
        } catch (Exception e) {
            LogUtil.error("UrlProtector", "Failed to validate domain", e);
            return null;
        }
    }
    
    /**
     * 安全获取 API URL (按类型索引获取)
     *
     * @param context Context实例
     * @param hash 类型索引: 0=init, 1=crash, 2=error, 3=anr
     * @return 完整的 HTTPS URL，如果验证失败返回 null
     */
    public static String getSecureApiUrlByHash(Context context, int hash) {
        // Uses the same index table as getTypeIndex, and any other value returns null. The built
        // URL is returned without the scheme and whitelist checks that getSecureApiUrl applies.
        String type;
        switch (hash) {
            case 0:
                type = "init";
                break;
            case 1:
                type = "crash";
                break;
            case 2:
                type = "error";
                break;
            case 3:
                type = "anr";
                break;
            default:
                return null;
        }
        return buildApiUrl(context, type);
    }
    
    /**
     * 构建 API URL
     * 
     * - 优先使用自定义域名拼接路由
     * - 否则通过native接口获取
     * - 如果native返回失败，使用默认域名拼接路由
     * - 如果都失败，返回null
     * 
     * @param context Context实例
     * @param type 类型字符串: "crash", "anr", "error", "init"
     * @return 完整的 HTTPS URL，如果无法构建则返回 null
     */
    public static String buildApiUrl(Context context, String type) {
        // 1. 优先使用自定义域名拼接路由
        String domain = getDomain(context);
        // getDomain may load a persisted domain from disk as a side effect. With a custom domain
        // but an unknown type there is no path, so control falls through to the native and default
        // steps.
        if (!TextUtils.isEmpty(domain)) {
            String customPath = decodePath(type);
            if (!TextUtils.isEmpty(customPath)) {
                return joinUrl(domain, customPath);
            }
        }
        
        // 2. 尝试通过native接口构建URL
        int typeIndex = getTypeIndex(type);
        // A negative index marks an empty or unknown type and skips the native call. Such a type
        // has no path either, so the method ends at the final null return. Example: "Crash" is
        // lowercased and gets index 1.
        if (typeIndex >= 0) {
            String nativeUrl = buildNativeUrl(typeIndex);
            if (!TextUtils.isEmpty(nativeUrl)) {
                return nativeUrl;
            }
        }
        
        // 3. 如果native返回失败，使用默认域名拼接路由
        String defaultDomain = getDefaultDomain();
        // The default domain's encoded string is the same as the first whitelist entry, so a URL
        // from this fallback passes isDomainWhitelisted.
        String path = decodePath(type);
        if (!TextUtils.isEmpty(defaultDomain) && !TextUtils.isEmpty(path)) {
            String fallbackUrl = joinUrl(defaultDomain, path);
            LogUtil.warn("UrlProtector", "Using default domain as fallback (URL length: " + (fallbackUrl != null ? fallbackUrl.length() : 0) + ")");
            return fallbackUrl;
        }
        
        // 4. 如果默认域名也无法获取，记录失败
        LogUtil.notice("UrlProtector", "Failed to build API URL from native layer, and no custom domain set, and path is null");
        return null;
    }
    
    /**
     * 获取 api 中的 domain 值
     * 优先级：内存缓存 > 磁盘持久化
     * 
     * @param context Context实例
     * @return 域名字符串，如果为空或无效返回 null
     */
    public static String getDomain(Context context) {
        // 自定义域名设置（优先使用）
        if (!TextUtils.isEmpty(customDomain)) {
            return customDomain;
        }

        // 自定义域名为空时，从磁盘持久化恢复
        restorePersistedDomain(context);
        // customDomain may still be null here. The restore writes the field only when memory is
        // empty and disk holds a non-empty value, and a null context skips the disk read entirely.
        return customDomain;
    }

    /**
     * 从游戏应用获取域名
     * 
     * @param context 上下文对象
     * @return 始终返回null
     * @deprecated 此方法已废弃
     */
    @Deprecated
    public static String getDomainFromGame(Context context) {
        return null;
    }

    /**
     * 检查是否开启 URL 保护功能
     */
    public static boolean isUrlProtectionEnabled() {
        return protectionEnabled;
    }
    
    /**
     * 设置 URL 保护功能开关
     * 
     * @param enabled 是否启用
     */
    public static void setUrlProtectionEnabled(boolean enabled) {
        protectionEnabled = enabled;
        LogUtil.error("UrlProtector", "URL protection enabled: " + enabled);
    }
    
    /**
     * 设置自定义域名
     * 
     * @param domain 自定义域名
     */
    public static void setDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        // The class lock serializes this with the flush and restore methods. The native store is
        // tried first, but the Java field is set whether or not that reflective call succeeds.
        // Nothing reaches disk until flushDomainToPersistence runs.
        synchronized (UrlProtector.class) {
            // 保存到native层
            try {
                Class<?> nativeHandlerClass = Class.forName("xcrash.NativeHandler");
                Method setDomainMethod = nativeHandlerClass.getDeclaredMethod("nativeSetDomain", String.class);
                setDomainMethod.setAccessible(true);
                setDomainMethod.invoke(null, domain);
                LogUtil.error("UrlProtector", "Domain set in native layer: " + domain);
            } catch (Exception e) {
                // native方法可能未实现，但不影响功能，保存到Java层作为备份
                LogUtil.error("UrlProtector", "Domain set in Java layer (native not available): " + domain);
            }
            UrlProtector.customDomain = domain;
        }
    }
    
    /**
     * 将自定义域名保存到磁盘持久化，进程重启后可从磁盘读取使用
     */
    public static void flushDomainToPersistence(Context context) {
        if (context == null) {
            return;
        }
        synchronized (UrlProtector.class) {
            // With no custom domain in memory nothing is written, and any earlier persisted value
            // stays on disk.
            if (TextUtils.isEmpty(customDomain)) {
                return;
            }
            try {
                // The application context reaches the same preferences file from any Context. The
                // file and key names must match restorePersistedDomain. apply() writes
                // asynchronously, so the value may reach disk after this returns.
                android.content.SharedPreferences prefs = context.getApplicationContext()
                        .getSharedPreferences("xcrash_user_domain", android.content.Context.MODE_PRIVATE);
                prefs.edit().putString("user_api_domain", customDomain).apply();
            } catch (Exception e) {
                LogUtil.error("UrlProtector", "flushDomainToPersistence failed: " + e.getMessage());
            }
        }
    }
    
    /**
     * 从磁盘持久化恢复自定义域名
     */
    public static void restorePersistedDomain(Context context) {
        if (context == null) {
            return;
        }
        synchronized (UrlProtector.class) {
            // A domain already in memory, such as one from setDomain, takes precedence and is
            // never replaced by the disk copy.
            if (!TextUtils.isEmpty(customDomain)) {
                return;
            }
            try {
                android.content.SharedPreferences prefs = context.getApplicationContext()
                        .getSharedPreferences("xcrash_user_domain", android.content.Context.MODE_PRIVATE);
                String persisted = prefs.getString("user_api_domain", null);
                if (!TextUtils.isEmpty(persisted)) {
                    customDomain = persisted;
                    LogUtil.error("UrlProtector", "Restored user domain from disk");
                }
            } catch (Exception e) {
                LogUtil.error("UrlProtector", "restorePersistedDomain failed: " + e.getMessage());
            }
        }
    }
    
    // ==================== 辅助方法 ====================
    
    /**
     * 检查域名是否在白名单中
     */
    public static boolean isDomainWhitelisted(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        
        // 白名单域名列表（Base64编码）
        String[] whitelist = {
            "ZGV2ZWxvcGVyLWFwaS5zaGl5dWUuY29t",
            "dGVzdC1kZXZlbG9wZXItYXBpLnNoaXl1ZS5jb20="
        };
        
        // Entries are decoded on every call, and a decode failure skips only that entry. A match
        // needs the exact host or a suffix that begins with a dot. Example: for an entry E,
        // "api.E" matches, while "xE" does not.
        for (String encodedDomain : whitelist) {
            try {
                byte[] decoded = Base64.decode(encodedDomain, Base64.DEFAULT);
                String whitelistDomain = new String(decoded, "UTF-8");
                
                // 精确匹配或子域名匹配
                if (domain.equals(whitelistDomain) || domain.endsWith("." + whitelistDomain)) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.error("UrlProtector", "Failed to decode whitelist domain", e);
            }
        }
        
        LogUtil.warn("UrlProtector", "Domain not in whitelist: " + domain);
        return false;
    }
    
    /**
     * 获取默认域名
     */
    public static String getDefaultDomain() {
        try {
            byte[] decoded = Base64.decode("ZGV2ZWxvcGVyLWFwaS5zaGl5dWUuY29t", Base64.DEFAULT);
            return new String(decoded, "UTF-8");
        } catch (Exception e) {
            LogUtil.error("UrlProtector", "Failed to decode default domain", e);
            return null;
        }
    }
    
    /**
     * 通过native接口构建URL
     * 
     * @param typeIndex 类型索引: 0=init, 1=crash, 2=error, 3=anr
     * @return 构建的URL，如果native方法调用失败则返回null
     */
    public static String buildNativeUrl(int typeIndex) {
        // Expects a static nativeBuildApiUrl(int) on xcrash.NativeHandler. Any lookup or
        // invocation failure is swallowed and gives null, and buildApiUrl then moves on to the
        // default domain. The returned string is not checked here.
        try {
            // 通过反射调用NativeHandler的native方法
            Class<?> nativeHandlerClass = Class.forName("xcrash.NativeHandler");
            Method buildApiUrlMethod = nativeHandlerClass.getDeclaredMethod("nativeBuildApiUrl", int.class);
            buildApiUrlMethod.setAccessible(true);
            
            Object result = buildApiUrlMethod.invoke(null, typeIndex);
            if (result != null) {
                String url = result.toString();
                return url;
            }
        } catch (Exception e) {
            // native方法可能未实现或加载失败，静默处理
        }
        
        return null;
    }
    
    /**
     * 解码路径
     */
    public static String decodePath(String type) {
        // Matching ignores case, so "ANR" and "anr" pick the same entry. Only the four listed
        // types have a path; anything else returns null with a warning.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        
        String encoded;
        switch (type.toLowerCase()) {
            case "init":
                encoded = "ZXhjZXB0aW9uL2luaXQ=";
                break;
            case "crash":
                encoded = "ZXhjZXB0aW9uL2NyYXNoLXJlcG9ydA==";
                break;
            case "anr":
                encoded = "ZXhjZXB0aW9uL2Fuci1yZXBvcnQ=";
                break;
            case "error":
                encoded = "ZXhjZXB0aW9uL2Vycm9yLXJlcG9ydA==";
                break;
            default:
                LogUtil.warn("UrlProtector", "Unknown path type: " + type);
                return null;
        }
        
        try {
            byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
            String path = new String(decoded, "UTF-8");
            return path;
        } catch (Exception e) {
            LogUtil.error("UrlProtector", "Failed to decode path", e);
            return null;
        }
    }
    
    /**
     * 拼接URL
     */
    public static String joinUrl(String domain, String path) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(path)) {
            return null;
        }
        return "https://" + domain + "/" + path;
    }
    
    /**
     * 获取类型索引
     * 
     * @param type 类型字符串: "crash", "anr", "error", "init"
     * @return 类型索引: 0=init, 1=crash, 2=error, 3=anr，如果类型无效则返回-1
     */
    public static int getTypeIndex(String type) {
        // getSecureApiUrlByHash uses the same table in reverse, and the index is what
        // buildNativeUrl passes to native code, so all three must change together.
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        
        switch (type.toLowerCase()) {
            case "init":
                return 0;
            case "crash":
                return 1;
            case "error":
                return 2;
            case "anr":
                return 3;
            default:
                return -1;
        }
    }
}
