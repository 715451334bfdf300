package com.android.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background worker of risk control: requests, reports and scans run on it one after another.
 */
public final class RiskWorker {
    public static RiskWorker instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "SYRisk-Worker");
        thread.setDaemon(true);
        return thread;
    });

    public static RiskWorker getInstance() {
        if (instance == null) {
            synchronized (RiskWorker.class) {
                if (instance == null) {
                    instance = new RiskWorker();
                }
            }
        }
        return instance;
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
