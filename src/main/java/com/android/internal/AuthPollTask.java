package com.android.internal;

public final class AuthPollTask implements Runnable {
    @Override
    public final void run() {
        // The AuthBase.polling flag gates both this run and the reschedule.
        if (!AuthBase.polling) {
            return;
        }
        try {
            AuthUtil.getInstance().execute(new AuthCheckTask());
        } catch (Throwable ignored) {
            // If handing the check to AuthUtil fails, it runs inline on this thread instead.
            try {
                synchronized (AuthBase.class) {
                    AuthBase.scan();
                }
            } catch (Throwable ignored2) {
            }
        }
        // Reschedules itself while polling stays enabled.
        if (AuthBase.handler != null && AuthBase.polling) {
            AuthBase.handler.postDelayed(this, 50000L);
        }
    }
}
