// Stand-in for the chart library's line data set class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import dhn.test.linechart.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

/** A line's points and style. Icons, circle holes, values and the legend form are kept but not drawn. */
public class LineDataSet implements ILineDataSet {
    /** How points are joined. */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final List<Entry> entries;
    private final String label;
    private Mode mode = Mode.LINEAR;
    private int lineColor = DEFAULT_COLOR;
    private int circleColor = DEFAULT_COLOR;
    private int fillColor = DEFAULT_COLOR;
    private int valueTextColor = Color.BLACK;
    private float lineWidthDp = 2.5f;
    private float circleRadiusDp = 8f;
    private float valueTextSizeDp = 17f;
    private float formSizeDp = Float.NaN;
    private boolean drawIcons = true;
    private boolean drawCircleHole = true;
    private boolean drawFilled;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    /** Whether entry icons are drawn. */
    public void setDrawIcons(boolean draw) { drawIcons = draw; }
    /** Line colour. */
    public void setColor(int color) { lineColor = color; }
    /** Circle colour. */
    public void setCircleColor(int color) { circleColor = color; }
    /** Value text colour. */
    public void setValueTextColor(int color) { valueTextColor = color; }
    /** Line width in dp. */
    public void setLineWidth(float widthDp) { lineWidthDp = widthDp; }
    /** Circle radius in dp. */
    public void setCircleRadius(float radiusDp) { circleRadiusDp = radiusDp; }
    /** Whether circles get a hole. */
    public void setDrawCircleHole(boolean draw) { drawCircleHole = draw; }
    /** Value text size in dp. */
    public void setValueTextSize(float sizeDp) { valueTextSizeDp = sizeDp; }
    /** Legend form size in dp. */
    public void setFormSize(float sizeDp) { formSizeDp = sizeDp; }
    /** Fill colour, used when there is no fill drawable. */
    public void setFillColor(int color) { fillColor = color; }
    /** Drawable painted under the line when filling. */
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
    /** Whether the area under the line is filled. */
    public void setDrawFilled(boolean draw) { drawFilled = draw; }
    /** How points are joined. */
    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }

    public String getLabel() { return label; }
    @Override public List<Entry> getEntries() { return entries; }
    @Override public int getLineColor() { return lineColor; }
    @Override public float getLineWidthDp() { return lineWidthDp; }
    @Override public int getCircleColor() { return circleColor; }
    @Override public float getCircleRadiusDp() { return circleRadiusDp; }
    @Override public boolean isDrawFilled() { return drawFilled; }
    @Override public Drawable getFillDrawable() { return fillDrawable; }
    @Override public int getFillColor() { return fillColor; }
    @Override public boolean isCubic() { return mode == Mode.CUBIC_BEZIER; }
}
