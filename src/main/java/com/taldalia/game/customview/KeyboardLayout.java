package com.taldalia.game.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardLayout extends FrameLayout {
    private KeyboardLayoutListener listener;
    private boolean keyboardActive;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                int screenHeight = getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;
                boolean active = keyboardHeight > screenHeight / 4;
                if (active != keyboardActive) {
                    keyboardActive = active;
                    if (listener != null) {
                        listener.onKeyboardStateChanged(active, active ? keyboardHeight : 0);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
