package com.sy.check.plugin.callback;

/**
 * Result of risk control for the game: true once detection runs, false on a risk verdict.
 */
public interface SYCallback {
    void result(boolean b);
}
