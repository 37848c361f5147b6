/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves:
 * a view that keeps its data, draws one bar per entry with its value and label, and tells the
 * listener which entry a tap lands on.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class BarChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "";
    private OnChartValueSelectedListener listener;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Draws at once; the stand-in does not animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data the stub draws nothing, where MPAndroidChart draws its no-data text
        // instead.
        if (data == null) {
            return;
        }
        List<BarEntry> entries = data.getEntries();
        float max = 1;
        for (BarEntry e : entries) {
            max = Math.max(max, e.getVal());
        }
        int slots = Math.max(data.getXVals().size(), 1);
        float slot = getWidth() / (float) slots;
        float line = paint.getTextSize() * 1.3f;
        float top = line * 2;
        float bottom = getHeight() - line * 2;
        paint.setColor(Color.BLACK);
        // The description is drawn at the top left after the data set label, whereas
        // MPAndroidChart draws it alone at the bottom right.
        canvas.drawText(data.getLabel() + " " + description, 0, line, paint);
        for (int i = 0; i < slots; i++) {
            canvas.drawText(data.getXVals().get(i), i * slot, getHeight() - line / 2, paint);
        }
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float x = e.getXIndex() * slot;
            float y = bottom - (bottom - top) * e.getVal() / max;
            paint.setColor(data.getColor(i));
            canvas.drawRect(x + slot * 0.2f, y, x + slot * 0.8f, bottom, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(Math.round(e.getVal())), x + slot * 0.4f, y - line / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed and only a finger lift acts; the stub has none of the library's
        // dragging or zooming.
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
            return true;
        }
        if (data != null && getWidth() > 0) {
            int xIndex = (int) (event.getX() / (getWidth() / (float) Math.max(data.getXVals().size(), 1)));
            for (BarEntry e : data.getEntries()) {
                if (e.getXIndex() == xIndex) {
                    listener.onValueSelected(e, 0, new Highlight(xIndex, 0));
                    return true;
                }
            }
        }
        listener.onNothingSelected();
        return true;
    }
}
