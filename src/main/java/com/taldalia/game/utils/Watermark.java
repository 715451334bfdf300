package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Marks the game screen with the test activation number, over all its content.
 */
public class Watermark {
    private static final Watermark INSTANCE = new Watermark();

    public static Watermark getInstance() {
        return INSTANCE;
    }

    public void showSdkWaterMark(Context context, String activationNo) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        ViewGroup root = activity.findViewById(android.R.id.content);
        TextView mark = new TextView(activity);
        mark.setText(activationNo);
        mark.setTextColor(Color.argb(90, 128, 128, 128));
        mark.setTextSize(18);
        mark.setRotation(-30);
        mark.setGravity(Gravity.CENTER);
        mark.setClickable(false);
        root.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
