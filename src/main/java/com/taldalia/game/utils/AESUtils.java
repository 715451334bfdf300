/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of
 * the key and IV strings as given. The key must encode to an AES key length (16, 24 or 32 bytes)
 * and the IV to 16 bytes, or init throws. The string methods wrap the byte methods with
 * Base64Utils; on any failure they log the error and return an empty string.
 */
package com.taldalia.game.utils;

import com.taldalia.game.debug.ErrorLogHelper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *  AES CBC模式加解密
 */
public class AESUtils {

    /**
     *  AES CBC模式加密
     * @param data  需加密数据
     * @param key  密钥
     * @param iv   向量
     * @return  加密结果
     */
    public static String encrypt(String data, String key, String iv){
        try {
            byte[] bytes = encryptToByte(data, key, iv);
            // The ciphertext is returned as Base64 text, which decrypt expects as its input.
            return Base64Utils.encode(bytes);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AESUtils.encrypt() error: "));
        }
        return "";
    }

    /**
     * Throws on a bad key or IV length, or a NullPointerException if any argument is null.
     */
    public static byte[] encryptToByte(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec secretKey = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, secretKey);
        // The output length is the input rounded up to the next multiple of 16. An 11-byte input
        // gives 16 bytes, and a 16-byte input gives 32 because padding always adds at least one
        // byte.
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }


    public static String decrypt(String encryptedData, String key, String iv) {
        try {
            byte[] byteData = Base64Utils.decode(encryptedData);
            byte[] bytes = decryptToByte(byteData, key, iv);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("AESUtils.decrypt() error: "));
        }
        return "";
    }

    /**
     * Takes raw ciphertext, not Base64 text. With a wrong key or IV, doFinal usually throws a
     * padding error instead of returning garbage.
     */
    public static byte[] decryptToByte(byte[] byteArray, String key, String iv) throws Exception {
        Cipher cipher = null;
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec secretKey = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, keySpec, secretKey);
        return cipher.doFinal(byteArray);
    }

    // 示例
    public static void main(String[] args) throws Exception {
        String key = "1234567890123456"; // 16字节的密钥
        String iv = "1234567890123456"; // 16字节的向量


        String originalString = "Hello, AES!";

        // 加密
        byte[] encryptedData = encryptToByte(originalString, key, iv);

        // 解密
        byte[] decryptedData = decryptToByte(Base64Utils.decode(Base64Utils.encode(encryptedData)), key, iv);
        String decryptedString = new String(decryptedData, StandardCharsets.UTF_8);
    }

}
