package com.taldalia.game.view.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldalia.game.LeLanSDK;

/**
 * The float ball over the game's screen: attached to an Activity, added after login, removed when the player switches account.
 */
public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView(Color.rgb(33, 150, 243));
    private final int color;
    private ViewGroup container;
    private View ball;

    protected FloatingView(int color) {
        this.color = color;
    }

    public static FloatingView get() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        hideDialog();
        container = activity.findViewById(android.R.id.content);
    }

    public void add() {
        if (container == null || ball != null) {
            return;
        }
        ball = new View(container.getContext());
        ball.setBackground(circle(color));
        int size = (int) (48 * container.getResources().getDisplayMetrics().density);
        container.addView(ball, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void showRedPoint() {
        if (ball != null && LeLanSDK.getInstance().getSphereMsgStatusBean() != null) {
            ball.setForeground(LeLanSDK.getInstance().getSphereMsgStatusBean().isShow() ? redPoint() : null);
        }
    }

    public void hideDialog() {
        if (ball != null && container != null) {
            container.removeView(ball);
        }
        ball = null;
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    private static GradientDrawable redPoint() {
        GradientDrawable drawable = circle(Color.TRANSPARENT);
        drawable.setStroke(6, Color.RED);
        return drawable;
    }
}
