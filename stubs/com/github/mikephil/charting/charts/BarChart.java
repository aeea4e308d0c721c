/*
 * Description, legend and right axis settings are kept but never drawn here, while MPAndroidChart
 * draws a description label, a legend and right axis labels by default.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Small working replacement for MPAndroidChart's BarChart (the library can't be had here). It
 * draws each bar from the axis minimum to its value, the left axis' limit lines (dashed when set)
 * with their labels, the zero line when enabled, the values when enabled and no more than the
 * maximum visible value count, and under the bars the x labels that the x axis formatter gives.
 * The y range runs from the left axis minimum to the highest bar or limit line.
 */
public class BarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** The replacement chart does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    private float yMax() {
        float max = data == null ? 0f : data.getYMax();
        for (LimitLine line : axisLeft.getLimitLines()) {
            max = Math.max(max, line.getLimit());
        }
        return max <= axisLeft.getAxisMinimum() ? axisLeft.getAxisMinimum() + 1f : max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float labelHeight = xAxis.isEnabled() ? xAxis.getTextSize() * density * 2f : 0f;
        float top = 16f * density;
        float bottom = getHeight() - labelHeight;
        float min = axisLeft.getAxisMinimum();
        float range = yMax() - min;
        if (bottom <= top) {
            return;
        }
        // The zero line sits at the axis minimum, so it marks zero only when that minimum is 0,
        // whereas MPAndroidChart draws it at the value 0.
        if (axisLeft.isDrawZeroLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setColor(axisLeft.getTextColor());
            paint.setStrokeWidth(density);
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        }
        if (data != null) {
            drawBars(canvas, density, top, bottom, min, range, labelHeight);
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = bottom - (line.getLimit() - min) / range * (bottom - top);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            paint.setPathEffect(line.getDashIntervals() == null ? null : new DashPathEffect(line.getDashIntervals(), 0));
            Path path = new Path();
            path.moveTo(0, y);
            path.lineTo(getWidth(), y);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.getTextColor());
            paint.setTextSize(line.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(line.getLabel(), getWidth() - 4 * density, y - 4 * density, paint);
        }
    }

    private void drawBars(Canvas canvas, float density, float top, float bottom, float min, float range,
                          float labelHeight) {
        int count = 0;
        for (BarDataSet set : data.getDataSets()) {
            count = Math.max(count, set.getEntries().size());
        }
        // Entries past the visible maximum fall beyond the right edge with no way to scroll to
        // them, unlike MPAndroidChart, which lets them be dragged into view.
        float slots = Math.max(1f, Math.min(count, visibleXRangeMaximum));
        float slotWidth = getWidth() / slots;
        boolean drawValues = data.isDrawValuesEnabled() && count <= maxVisibleValueCount;
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                float center = (entry.getX() + 0.5f) * slotWidth;
                float half = data.getBarWidth() * slotWidth / 2f;
                float y = bottom - (entry.getY() - min) / range * (bottom - top);
                paint.setColor(set.getColor());
                canvas.drawRect(center - half, y, center + half, bottom, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                if (drawValues) {
                    // Values are cut to whole numbers here instead of going through a value
                    // formatter as in MPAndroidChart.
                    canvas.drawText(String.valueOf((int) entry.getY()), center, y - 2 * density, paint);
                }
                if (xAxis.isEnabled() && xAxis.getValueFormatter() != null) {
                    paint.setColor(xAxis.getTextColor());
                    paint.setTextSize(xAxis.getTextSize() * density);
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis),
                            center, bottom + labelHeight * 0.7f, paint);
                }
            }
        }
    }
}
