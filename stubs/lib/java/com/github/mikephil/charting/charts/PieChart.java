// Stand-in for MPAndroidChart (not served by the registries here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws the data as a pie, each slice's value (as a share of the total when percent values are
 * on) on the slice, and a legend of colours and labels underneath. Touch rotation and
 * highlighting are not drawn by this stand-in; their switches are kept.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float rotationAngle = 270f;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    /** The angle in degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** The hole in the middle, in percent of the pie's radius; 0 draws a full pie. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * Stored only; the library draws a translucent ring around the hole at this radius, and this
     * stub draws none.
     */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, where the library writes its no-data text.
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        List<Integer> colors = set.getColors();
        float density = getResources().getDisplayMetrics().density;
        float textSize = set.getValueTextSize() * density;
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
        }

        // Legend rows use the value text size here; the library's legend has a text size of its
        // own.
        float legendRow = textSize * 1.5f;
        float legendHeight = legendRow * entries.size();
        float size = Math.max(0, Math.min(getWidth(), getHeight() - legendHeight));
        float left = (getWidth() - size) / 2f;
        oval.set(left, 0, left + size, size);
        float radius = size / 2f;

        float start = rotationAngle;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = total > 0 ? 360f * e.getValue() / total : 0;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float tx = oval.centerX() + (float) Math.cos(mid) * radius * 0.65f;
            float ty = oval.centerY() + (float) Math.sin(mid) * radius * 0.65f;
            // Values are drawn white here, where the library uses the data set's value colour,
            // black unless set.
            paint.setColor(Color.WHITE);
            if (data.isDrawValuesEnabled() && sweep > 0) {
                float shown = usePercentValues ? 100f * e.getValue() / total : e.getValue();
                canvas.drawText(data.getValueFormatter().getFormattedValue(shown), tx, ty, paint);
                ty += textSize;
            }
            if (drawEntryLabels && e.getLabel() != null && sweep > 0) {
                canvas.drawText(e.getLabel(), tx, ty, paint);
            }
            start += sweep;
        }
        if (holeRadius > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(oval.centerX(), oval.centerY(), radius * holeRadius / 100f, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        float y = size + legendRow;
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawRect(0, y - textSize, textSize, y, paint);
            paint.setColor(Color.DKGRAY);
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            canvas.drawText(label, textSize * 1.5f, y, paint);
            y += legendRow;
        }
    }
}
