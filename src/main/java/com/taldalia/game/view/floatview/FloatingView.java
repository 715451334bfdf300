package com.taldalia.game.view.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.floatwindow.SubFloatWindow;
import com.taldalia.game.utils.ResourceUtil;

/**
 * The float ball over the game's screen: attached to an Activity, added after login, its tap opens the menu of account
 * centre pages; removed when the player switches account.
 */
public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView("lelangf_float_ball");
    private final String icon;
    private Activity activity;
    private FrameLayout container;
    private EnFloatingView ball;

    protected FloatingView(String icon) {
        this.icon = icon;
    }

    public static FloatingView get() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        hideDialog();
        this.activity = activity;
        container = activity.findViewById(android.R.id.content);
    }

    public void add() {
        if (container == null || ball != null) {
            return;
        }
        ball = new EnFloatingView(activity);
        ball.setIconImage(ResourceUtil.getDrawableId(activity, icon));
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SubFloatWindow((Activity) v.getContext()).showAsDropDown(v);
            }
        });
        container.addView(ball, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void showRedPoint() {
        if (ball != null && LeLanSDK.getInstance().getSphereMsgStatusBean() != null) {
            ball.showRedPodin();
        }
    }

    public void hideDialog() {
        if (ball != null && container != null) {
            container.removeView(ball);
        }
        ball = null;
    }
}
