package com.taldalia.game.view.floatview.redfloatview;

import com.taldalia.game.view.floatview.FloatingView;

/**
 * The red-packet ball, shown for a role created during the red-packet activity.
 */
public class RedFloatingView extends FloatingView {
    private static final RedFloatingView INSTANCE = new RedFloatingView();

    private RedFloatingView() {
        super("lelangf_float_ball_dot");
    }

    public static RedFloatingView get() {
        return INSTANCE;
    }
}
