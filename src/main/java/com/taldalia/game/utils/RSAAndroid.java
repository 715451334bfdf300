package com.taldalia.game.utils;

import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public class RSAAndroid {

    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        RSAPublicKey key = RSAUtils.getPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64Utils.encode(RSAUtils.doFinalInBlocks(cipher, data.getBytes(StandardCharsets.UTF_8), key.getModulus().bitLength() / 8 - 11));
    }
}
