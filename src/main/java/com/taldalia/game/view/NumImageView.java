/*
 * ImageView that paints a red filled circle badge in a top corner whenever its count is positive.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NumImageView extends ImageView {

    /**
     * Zero or a negative value draws no badge.
     */
    private int num = 0;

    private float radius;
    private float textSize;
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private boolean isLeft;

    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Also resets isLeft to false, which puts the badge back at the top-left; invalidate schedules
     * the redraw.
     */
    public void setNum(int num) {
        this.num = num;
        isLeft = false;
        invalidate();
    }

    /**
     * isLeft true puts the badge at the top-right corner, and false puts it at the top-left.
     */
    public void setNum(int num, boolean isLeft) {
        this.num = num;
        this.isLeft = isLeft;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (num > 0) {
            // getWidth() / 9 is integer division before the result widens to float, so a width of
            // 100 gives a radius of 11, not 11.1.
            radius = getWidth() / 9;
            textSize = this.radius;
            paddingTop = getPaddingTop();

            // A new Paint is created on every draw while a badge is showing.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFFFF3636);
            paint.setStyle(Paint.Style.FILL);
            if (!isLeft) {
                paddingLeft = getPaddingLeft();
                // The centre x is radius minus half the left padding, and y is half the top
                // padding plus radius; radius 10, paddingLeft 4 and paddingTop 6 put the circle at
                // (8, 13).
                canvas.drawCircle(radius - paddingLeft / 2, paddingTop / 2 + radius, radius, paint);
            } else {
                paddingRight = getPaddingRight();
                // Measured from the right edge instead: width 90, radius 10 and paddingRight 4
                // give x = 90 - 10 - 2 = 78.
                canvas.drawCircle(getWidth() - radius - paddingRight / 2, paddingTop / 2 + radius, radius, paint);
            }


            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
        }

    }
}
