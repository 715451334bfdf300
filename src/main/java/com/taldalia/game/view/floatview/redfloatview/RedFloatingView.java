package com.taldalia.game.view.floatview.redfloatview;

import android.graphics.Color;

import com.taldalia.game.view.floatview.FloatingView;

/**
 * The red-packet ball, shown for a role created during the red-packet activity.
 */
public class RedFloatingView extends FloatingView {
    private static final RedFloatingView INSTANCE = new RedFloatingView();

    private RedFloatingView() {
        super(Color.rgb(229, 57, 53));
    }

    public static RedFloatingView get() {
        return INSTANCE;
    }
}
