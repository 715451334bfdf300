/*
 * Watches /dev/input for created entries and, for each new event node, waits 150 ms before asking
 * BridgeCheatingDetector to rescan input devices, tagging the scan with the node name.
 */
package com.android.internal;

import android.os.FileObserver;

import com.sy.check.plugin.utils.BridgeCheatingDetector;

public final class InputObserver extends FileObserver {

    public InputObserver() {
        super("/dev/input", CREATE);
    }

    @Override
    public final void onEvent(int event, String path) {
        if (path != null && path.startsWith("event")) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException ignored) {
            }
            BridgeCheatingDetector.scanInputDevices("observer:" + path);
        }
    }
}
