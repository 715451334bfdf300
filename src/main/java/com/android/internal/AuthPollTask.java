package com.android.internal;

public final class AuthPollTask implements Runnable {
    @Override
    public final void run() {
        // The AuthBase.AbstractBase flag gates both this run and the reschedule.
        if (!AuthBase.AbstractBase) {
            return;
        }
        try {
            AuthUtil.getInstance().execute(new AuthCheckTask());
        } catch (Throwable ignored) {
            // If handing the check to AuthUtil fails, it runs inline on this thread instead.
            try {
                synchronized (AuthBase.class) {
                    AuthBase.AbstractBase();
                }
            } catch (Throwable ignored2) {
            }
        }
        // Reschedules itself while polling stays enabled.
        if (AuthBase.AbstractUtil != null && AuthBase.AbstractBase) {
            AuthBase.AbstractUtil.postDelayed(this, 50000L);
        }
    }
}
