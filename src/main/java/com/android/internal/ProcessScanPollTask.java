package com.android.internal;

public final class ProcessScanPollTask implements Runnable {
    @Override
    public final void run() {
        // The ProcessScanner.polling flag gates both this run and the reschedule.
        if (!ProcessScanner.polling) {
            return;
        }
        try {
            RiskWorker.getInstance().execute(new ProcessScanTask());
        } catch (Throwable ignored) {
            // If handing the check to RiskWorker fails, it runs inline on this thread instead.
            try {
                synchronized (ProcessScanner.class) {
                    ProcessScanner.scan();
                }
            } catch (Throwable ignored2) {
            }
        }
        // Reschedules itself while polling stays enabled.
        if (ProcessScanner.handler != null && ProcessScanner.polling) {
            ProcessScanner.handler.postDelayed(this, 50000L);
        }
    }
}
