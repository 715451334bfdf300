package com.android.internal;

import android.view.MotionEvent;
import android.view.Window;

public final class TouchWindowCallback extends WindowCallbackWrapper {
    public final TouchHook analyzerUtil;

    public final Window.Callback windowCallback;

    /**
     * The callback goes to the superclass, but dispatchTouchEvent forwards to peekDecor.
     */
    public TouchWindowCallback(TouchHook analyzerUtil, Window.Callback callback, Window.Callback peekDecor) {
        super(callback);
        this.analyzerUtil = analyzerUtil;
        this.windowCallback = peekDecor;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to TouchHook.onTouch first. With no windowCallback, the
        // event is reported as unhandled.
        TouchHook.onTouch(analyzerUtil, event);
        return windowCallback != null && windowCallback.dispatchTouchEvent(event);
    }

}
