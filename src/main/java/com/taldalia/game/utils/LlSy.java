package com.taldalia.game.utils;

/**
 * The SDK's signing secret and RSA public key, read from the settings security.lelan.secret and
 * security.lelan.public.key; each is empty when not set.
 */
public class LlSy {

    public static String getLeLanSecret() {
        return System.getProperty("security.lelan.secret", "");
    }

    public static String getLeLanPublicKey() {
        return System.getProperty("security.lelan.public.key", "");
    }
}
