package com.android.internal;

import com.sy.check.plugin.callback.SYCallback;

/**
 * Action 99: tells the game the risk verdict, false.
 */
public final class VerdictHandlerTask implements Runnable {
    public final SYCallback callback;

    public VerdictHandlerTask(SYCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.result(false);
    }
}
