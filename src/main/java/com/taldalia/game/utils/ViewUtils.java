package com.taldalia.game.utils;

import android.widget.TextView;

public class ViewUtils {
    private static final ViewUtils instance = new ViewUtils();

    public static ViewUtils getInstance() {
        return instance;
    }

    public void blueTextView(TextView textView, boolean enabled) {
        textView.setEnabled(enabled);
        textView.setAlpha(enabled ? 1f : 0.5f);
    }

    public void codeTextView(TextView textView, boolean enabled) {
        textView.setEnabled(enabled);
        textView.setAlpha(enabled ? 1f : 0.4f);
    }
}
