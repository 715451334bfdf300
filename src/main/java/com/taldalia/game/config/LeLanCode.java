package com.taldalia.game.config;

public class LeLanCode {
    public static int SERVER_TYPE = 2001;
}
