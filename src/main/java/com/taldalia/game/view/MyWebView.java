/*
 * WebView that applies AutoSize's global density again each time its over-scroll mode is set,
 * using its Activity when it has one.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import me.shushu.autosize.AutoSize;

public class MyWebView extends WebView {
    /**
     * Set only when the view is built with an Activity context, and null otherwise.
     */
    private Activity activity;
    public MyWebView(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        if (activity != null){
            AutoSize.autoConvertDensityOfGlobal(activity);
        } else if (getContext() instanceof Activity){
            AutoSize.autoConvertDensityOfGlobal((Activity) getContext());
        }
    }
}
