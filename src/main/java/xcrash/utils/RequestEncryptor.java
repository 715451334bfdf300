/*
 * Encrypts request bodies through a native routine reached by reflection. The unchanged plaintext
 * comes back instead when encryption is off, the body is empty, no usable 32-character key exists,
 * or the native call fails or yields nothing. The key lives in the static encryptionKey.
 * setEncryptionKey fills it only with 32-character values, and resolveKey fills it by caching a
 * key fetched reflectively from a host class. The one-argument encryptRequestBody uses only the
 * stored key, while the overload taking a Context resolves a key first.
 */
package xcrash.utils;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

import xcrash.obf.LogUtil;

/**
 * 请求加密工具类
 * 
 */
public class RequestEncryptor {
    
    /**
     * Volatile, like encryptionKey, so a toggle or key set on one thread is seen by encrypting
     * threads without locking.
     */
    public static volatile boolean encryptionEnabled = true;
    
    /**
     * 加密密钥，必须为32个字符，通过setEncryptionKey()设置或从游戏应用获取
     */
    public static volatile String encryptionKey = null;
    
    /**
     * 加密请求体
     *
     * @param jsonBody 原始JSON字符串
     * @return 加密后的字符串，加密失败时返回原始数据
     */
    public static String encryptRequestBody(String jsonBody) {
        // Never resolves a key. If no key was stored beforehand, or it has the wrong length, the
        // body goes out as plaintext. Example: after setEncryptionKey with a 31-character string
        // the key stays null, so this returns jsonBody unchanged.
        if (!encryptionEnabled) {
            return jsonBody;
        }
        
        if (TextUtils.isEmpty(jsonBody)) {
            return jsonBody;
        }
        
        if (TextUtils.isEmpty(encryptionKey) || encryptionKey.length() != 32) {
            return jsonBody;
        }
        
        try {
            String encrypted = encryptWithNative(jsonBody, encryptionKey);
            if (!TextUtils.isEmpty(encrypted)) {
                return encrypted;
            }
            
            // 加密失败时返回明文
            LogUtil.warn("RequestEncryptor", "Encryption failed, returning plaintext");
            return jsonBody;
        } catch (Exception e) {
            LogUtil.error("RequestEncryptor", "Encryption error, returning plaintext", e);
            return jsonBody;
        }
    }
    
    /**
     * 加密请求体（带上下文版本）
     * 
     * @param jsonBody 原始JSON字符串
     * @param context 上下文对象（用于获取密钥）
     * @return 加密后的字符串，加密失败时返回原始数据
     */
    public static String encryptRequestBody(String jsonBody, Context context) {
        if (!encryptionEnabled) {
            return jsonBody;
        }
        
        if (TextUtils.isEmpty(jsonBody)) {
            return jsonBody;
        }
        
        try {
            // resolveKey may hand back its built-in string, which still has to pass the
            // 32-character test below before it is used.
            String keyToUse = resolveKey(context);
            
            // 验证密钥格式（必须为32个字符）
            if (!TextUtils.isEmpty(keyToUse) && keyToUse.length() == 32) {
                String encrypted = encryptWithNative(jsonBody, keyToUse);
                if (!TextUtils.isEmpty(encrypted)) {
                    return encrypted;
                } else {
                    // 加密失败时返回明文
                    LogUtil.warn("RequestEncryptor", "Encryption failed, returning plaintext");
                    return jsonBody;
                }
            } else {
                LogUtil.warn("RequestEncryptor", "Invalid encryption key, returning plaintext");
                return jsonBody;
            }
        } catch (Exception e) {
            // 加密失败时返回明文
            LogUtil.error("RequestEncryptor", "Encryption error, returning plaintext", e);
            return jsonBody;
        }
    }

    /**
     * 从游戏应用获取密钥
     * 
     * @param context 上下文对象
     * @return 密钥字符串（32个字符），失败返回null
     */
    public static String getEncryptionKeyFromGame(Context context) {
        if (context == null) {
            return null;
        }
        
        try {
            // 尝试调用 NativeUtils.getEncryptionKey()
            Class<?> nativeUtilsClass = Class.forName("com.taldalia.game.utils.NativeUtils");
            Method getKeyMethod = nativeUtilsClass.getMethod("getEncryptionKey", Context.class);
            Object instance = nativeUtilsClass.newInstance();
            getKeyMethod.setAccessible(true);
            Object result = getKeyMethod.invoke(instance, context);
            
            if (result != null) {
                String key = result.toString();
                // 验证密钥格式（必须为32个字符）
                if (key.length() == 32) {
                    return key;
                }
            }
        } catch (Exception e) {
            // 游戏应用未实现密钥获取，或调用失败，使用默认密钥
            LogUtil.error("RequestEncryptor", "Failed to get encryption key from game, using default: " + e.getMessage());
        }
        return null;
    }
    
    /**
     * 检查加密功能是否启用
     * 
     * @return true表示启用，false表示禁用
     */
    public static boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }
    
    /**
     * 设置加密功能开关
     * 
     * @param enabled true启用，false禁用
     */
    public static void setEncryptionEnabled(boolean enabled) {
        encryptionEnabled = enabled;
        LogUtil.error("RequestEncryptor", "Encryption enabled: " + enabled);
    }
    
    /**
     * 设置加密密钥
     * 
     * @param key 密钥字符串（必须为32个字符）
     */
    public static void setEncryptionKey(String key) {
        // A null or wrong-length key is ignored with a warning, and any earlier key stays in
        // place.
        if (key != null && key.length() == 32) {
            encryptionKey = key;
            LogUtil.error("RequestEncryptor", "Encryption key set");
        } else {
            LogUtil.warn("RequestEncryptor", "Invalid encryption key length, must be 32 characters");
        }
    }
    
    /**
     * 解析加密密钥
     * 优先级：已设置 > 从游戏获取 > 默认密钥
     */
    public static String resolveKey(Context context) {
        // 1. 优先使用已设置的密钥
        if (!TextUtils.isEmpty(encryptionKey)) {
            // Only emptiness is checked here; the caller's length test decides whether the key is
            // usable. Once a fetched key is cached, later calls return it without reflection.
            return encryptionKey;
        }
        
        // 2. 尝试从游戏应用获取
        String gameKey = getEncryptionKeyFromGame(context);
        if (!TextUtils.isEmpty(gameKey)) {
            encryptionKey = gameKey; // 缓存
            return gameKey;
        }
        
        // 3. 使用默认密钥
        LogUtil.warn("RequestEncryptor", "Using default encryption key, please set a custom key via setEncryptionKey()");
        // This fallback is not cached, so each call made while no key is stored repeats the
        // reflective fetch before ending here.
        return "xcrash_default_encryption_key_32";
    }
    
    /**
     * 调用native方法进行加密
     * 
     * @param jsonBody JSON字符串
     * @param key 密钥字符串（必须为32个字符）
     * @return 加密结果，失败返回null
     */
    public static String encryptWithNative(String jsonBody, String key) {
        try {
            // 通过反射调用NativeHandler的native方法
            Class<?> nativeHandlerClass = Class.forName("xcrash.NativeHandler");
            // Looked up on every call. getDeclaredMethod with setAccessible reaches the method
            // even if it is not public, and invoking with a null receiver requires it to be
            // static.
            Method encryptMethod = nativeHandlerClass.getDeclaredMethod(
                "nativeEncryptRequest", 
                String.class, 
                String.class
            );
            encryptMethod.setAccessible(true);
            
            Object result = encryptMethod.invoke(null, jsonBody, key);
            // A null result or any reflection failure returns null, which both encryptRequestBody
            // overloads treat as failure and answer with plaintext.
            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            LogUtil.error("RequestEncryptor", "Failed to call nativeEncryptRequest via reflection", e);
        }
        return null;
    }
}
