package com.android.internal;

/**
 * Runs AuthBase.AbstractBase() under the AuthBase class lock and swallows every throwable.
 */
public final class AuthCheckTask implements Runnable {
    @Override
    public final void run() {
        try {
            synchronized (AuthBase.class) {
                AuthBase.AbstractBase();
            }
        } catch (Throwable ignored) {
        }
    }
}
