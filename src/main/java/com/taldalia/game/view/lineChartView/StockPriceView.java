package com.taldalia.game.view.lineChartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of daily values: X points (label, value) drawn against the Y axis ticks (index, label).
 */
public class StockPriceView extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<XValue> xValues = new ArrayList<>();
    private List<YValue> yValues = new ArrayList<>();

    public static class XValue {
        final String label;
        final String value;

        public XValue(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    public static class YValue {
        final int index;
        final String label;

        public YValue(int index, String label) {
            this.index = index;
            this.label = label;
        }
    }

    public StockPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(Color.rgb(33, 150, 243));
        line.setStrokeWidth(4);
        text.setColor(Color.DKGRAY);
        text.setTextSize(24);
    }

    public void setValue(List<XValue> xValues, List<YValue> yValues) {
        this.xValues = new ArrayList<>(xValues);
        this.yValues = new ArrayList<>(yValues);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (yValues.size() < 2 || xValues.isEmpty()) {
            return;
        }
        float left = 60, bottom = getHeight() - 40, top = 20;
        float step = (bottom - top) / (yValues.size() - 1);
        float max = Float.parseFloat(yValues.get(yValues.size() - 1).label);
        for (YValue y : yValues) {
            canvas.drawText(y.label, 0, bottom - y.index * step, text);
        }
        float dx = (getWidth() - left) / Math.max(1, xValues.size());
        float lastX = -1, lastY = -1;
        for (int i = 0; i < xValues.size(); i++) {
            float x = left + dx * i + dx / 2;
            float y = bottom - (max == 0 ? 0 : Float.parseFloat(xValues.get(i).value) / max * (bottom - top));
            canvas.drawText(xValues.get(i).label, x - dx / 2, getHeight() - 8, text);
            if (lastX >= 0) {
                canvas.drawLine(lastX, lastY, x, y, line);
            }
            lastX = x;
            lastY = y;
        }
    }
}
