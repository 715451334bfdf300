package com.android.internal;

/**
 * Runs ProcessScanner.scan() under the ProcessScanner class lock and swallows every throwable.
 */
public final class ProcessScanTask implements Runnable {
    @Override
    public final void run() {
        try {
            synchronized (ProcessScanner.class) {
                ProcessScanner.scan();
            }
        } catch (Throwable ignored) {
        }
    }
}
