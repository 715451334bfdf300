package com.android.internal;

/**
 * Runs AuthBase.scan() under the AuthBase class lock and swallows every throwable.
 */
public final class AuthCheckTask implements Runnable {
    @Override
    public final void run() {
        try {
            synchronized (AuthBase.class) {
                AuthBase.scan();
            }
        } catch (Throwable ignored) {
        }
    }
}
