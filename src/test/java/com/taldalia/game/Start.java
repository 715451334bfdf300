package com.taldalia.game;

/** The README's start: for now it only reports that the build is up (the SDK's own start comes with LeLanSDK). */
public class Start {
    public static void main(String[] args) {
        System.out.println("[start] build is up; the SDK start is not in the build yet");
        System.exit(0);
    }
}
