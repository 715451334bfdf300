package com.android.internal;

import android.view.MotionEvent;
import android.view.Window;

public final class AnalyzerManager extends AnalyzerService {
    public final AnalyzerUtil analyzerUtil;

    public final Window.Callback windowCallback;

    /**
     * The callback goes to the superclass, but dispatchTouchEvent forwards to peekDecor.
     */
    public AnalyzerManager(AnalyzerUtil analyzerUtil, Window.Callback callback, Window.Callback peekDecor) {
        super(callback);
        this.analyzerUtil = analyzerUtil;
        this.windowCallback = peekDecor;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to AnalyzerUtil.onTouch first. With no windowCallback, the
        // event is reported as unhandled.
        AnalyzerUtil.onTouch(analyzerUtil, event);
        return windowCallback != null && windowCallback.dispatchTouchEvent(event);
    }

}
