// Stand-in for the chart library's line chart view, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import dhn.test.linechart.charting.components.Description;
import dhn.test.linechart.charting.components.Legend;
import dhn.test.linechart.charting.components.XAxis;
import dhn.test.linechart.charting.components.YAxis;
import dhn.test.linechart.charting.data.Entry;
import dhn.test.linechart.charting.data.LineData;
import dhn.test.linechart.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each data set as a line scaled to the view, with optional fill and circles, and the
 * x labels from the x axis formatter underneath. Touch settings are kept but there is no touch
 * handling; axes other than the x labels, the description and the legend are not drawn.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] extraOffsetsDp = new float[4];
    private final float[] viewPortOffsetsPx = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean highlightPerTapEnabled = true;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }

    public void setData(LineData data) { this.data = data; invalidate(); }
    public LineData getData() { return data; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }

    /** Extra space around the chart, in dp: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        set(extraOffsetsDp, left, top, right, bottom);
    }

    /** Offsets of the drawing area from the view's edges, in pixels: left, top, right, bottom. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        set(viewPortOffsetsPx, left, top, right, bottom);
    }

    private static void set(float[] into, float left, float top, float right, float bottom) {
        into[0] = left; into[1] = top; into[2] = right; into[3] = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        float pad = 0f;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry entry : set.getEntries()) {
                    minX = Math.min(minX, entry.getX()); maxX = Math.max(maxX, entry.getX());
                    minY = Math.min(minY, entry.getY()); maxY = Math.max(maxY, entry.getY());
                }
                pad = Math.max(pad, (set.getCircleRadiusDp() + set.getLineWidthDp()) * dp);
            }
        }
        paint.reset();
        paint.setAntiAlias(true);
        if (minX > maxX) {
            paint.setTextSize(12f * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (maxX == minX) { minX -= 1f; maxX += 1f; }
        if (maxY == minY) { minY -= 1f; maxY += 1f; }

        boolean labels = xAxis.isEnabled() && xAxis.isDrawLabels();
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(xAxis.getTextSizeDp() * dp);
        labelPaint.setColor(xAxis.getTextColor());
        Typeface typeface = xAxis.getTypeface() != null ? xAxis.getTypeface() : axisLeft.getTypeface();
        labelPaint.setTypeface(typeface);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();

        float left = viewPortOffsetsPx[0] + extraOffsetsDp[0] * dp;
        float top = viewPortOffsetsPx[1] + extraOffsetsDp[1] * dp;
        float right = getWidth() - viewPortOffsetsPx[2] - extraOffsetsDp[2] * dp;
        float bottom = getHeight() - viewPortOffsetsPx[3] - extraOffsetsDp[3] * dp;
        float labelBaseline = bottom - fm.descent;
        if (labels) bottom -= (fm.descent - fm.ascent) + 4f * dp;
        // Points are kept `pad` inside the area so circles are not cut off.
        float x0 = left + pad, y0 = top + pad, w = right - left - 2 * pad, ht = bottom - top - 2 * pad;
        if (w <= 0 || ht <= 0) return;
        float sx = w / (maxX - minX), sy = ht / (maxY - minY);

        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntries().isEmpty()) continue;
            Path line = new Path();
            float prevX = 0, prevY = 0, firstX = 0, lastX = 0;
            boolean first = true;
            for (Entry entry : set.getEntries()) {
                float px = x0 + (entry.getX() - minX) * sx, py = y0 + (maxY - entry.getY()) * sy;
                if (first) { line.moveTo(px, py); firstX = px; first = false; }
                else if (set.isCubic()) {
                    float mid = (prevX + px) / 2f;
                    line.cubicTo(mid, prevY, mid, py, px, py);
                } else line.lineTo(px, py);
                prevX = px; prevY = py; lastX = px;
            }
            if (set.isDrawFilled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getLineColor());
            paint.setStrokeWidth(set.getLineWidthDp() * dp);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (Entry entry : set.getEntries()) {
                canvas.drawCircle(x0 + (entry.getX() - minX) * sx, y0 + (maxY - entry.getY()) * sy,
                        set.getCircleRadiusDp() * dp, paint);
            }
        }
        if (labels) drawXLabels(canvas, labelPaint, x0, sx, minX, maxX, labelBaseline, dp);
    }

    /** Labels at whole x values, every n-th one so that neighbours do not overlap. */
    private void drawXLabels(Canvas canvas, Paint p, float x0, float sx, float minX, float maxX,
                             float baseline, float dp) {
        int from = (int) Math.ceil(minX), to = (int) Math.floor(maxX);
        float widest = 0;
        for (int v = from; v <= to; v++) {
            String label = label(v);
            if (label != null) widest = Math.max(widest, p.measureText(label));
        }
        int step = Math.max(1, (int) Math.ceil((widest + 6f * dp) / sx));
        for (int v = from; v <= to; v += step) {
            String label = label(v);
            if (label == null) continue;
            float half = p.measureText(label) / 2f;
            float x = Math.max(half, Math.min(getWidth() - half, x0 + (v - minX) * sx));
            canvas.drawText(label, x, baseline, p);
        }
    }

    private String label(float value) {
        if (xAxis.getFormatter() != null) return xAxis.getFormatter().getFormattedValue(value, xAxis);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
