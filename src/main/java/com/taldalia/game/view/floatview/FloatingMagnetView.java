package com.taldalia.game.view.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that follows the finger and, when let go, snaps to the nearer side edge of its parent; a tap without a drag is a click.
 */
public class FloatingMagnetView extends FrameLayout {
    private float downX, downY, startX, startY;
    private boolean dragged;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                dragged |= Math.abs(dx) > 10 || Math.abs(dy) > 10;
                if (dragged) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    moveToEdge();
                } else {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent != null) {
            animate().x(isNearestLeft() ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
        }
    }

    protected boolean isNearestLeft() {
        View parent = (View) getParent();
        return parent == null || getX() + getWidth() / 2f < parent.getWidth() / 2f;
    }
}
