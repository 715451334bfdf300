package com.android.internal;

import com.sy.check.plugin.utils.AntiMemHack;

/**
 * Loops while AntiMemHack.patternDetection, sleeping 5000 ms per pass; an interrupt or any error ends the
 * loop.
 */
public final class PollingTask implements Runnable {

    public final int intervalMillis = 5_000;

    @Override
    public void run() {
        try {
            while (AntiMemHack.patternDetection) {
                Thread.sleep(intervalMillis);
                // Re-checked after the sleep.
                if (AntiMemHack.patternDetection) {
                    // Only reads the guard reference; nothing is called on it.
                    RiskListener guard = AntiMemHack.riskListener;
                }
            }
        } catch (Throwable ignored) {
            RiskListener guard = AntiMemHack.riskListener;
        }
    }
}
