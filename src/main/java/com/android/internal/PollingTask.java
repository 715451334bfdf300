package com.android.internal;

import com.sy.check.plugin.utils.AntiMemHack;

/**
 * Loops while AntiMemHack.running, sleeping 5000 ms per pass; an interrupt or any error ends the
 * loop.
 */
public final class PollingTask implements Runnable {

    public final int intervalMillis = 5_000;

    @Override
    public void run() {
        try {
            while (AntiMemHack.running) {
                Thread.sleep(intervalMillis);
                // Re-checked after the sleep.
                if (AntiMemHack.running) {
                    // Only reads the guard reference; nothing is called on it.
                    MemHackGuard guard = AntiMemHack.guard;
                }
            }
        } catch (Throwable ignored) {
            MemHackGuard guard = AntiMemHack.guard;
        }
    }
}
