package com.android.internal;

import com.sy.check.plugin.callback.SYCallback;

/**
 * Action 99: tells the game the risk verdict, false.
 */
public final class VerdictUiTask implements Runnable {
    public final SYCallback callback;

    public VerdictUiTask(SYCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.result(false);
    }
}
