// Stand-in for the chart library's line data set class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.c;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import dhn.test.linechart.charting.f.b.e;
import java.util.ArrayList;
import java.util.List;

/** A line's points and style. Icons, circle holes, values and the legend form are kept but not drawn. */
public class i implements e {
    /** How points are joined. */
    public enum a_2 { LINEAR, CUBIC_BEZIER }

    private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final List<g> entries;
    private final String label;
    private a_2 mode = a_2.LINEAR;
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

    public i(List<g> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    /** Whether entry icons are drawn. */
    public void a(boolean draw) { drawIcons = draw; }
    /** Line colour. */
    public void b(int color) { lineColor = color; }
    /** Circle colour. */
    public void c(int color) { circleColor = color; }
    /** Value text colour. */
    public void g(int color) { valueTextColor = color; }
    /** Line width in dp. */
    public void e(float widthDp) { lineWidthDp = widthDp; }
    /** Circle radius in dp. */
    public void d(float radiusDp) { circleRadiusDp = radiusDp; }
    /** Whether circles get a hole. */
    public void b(boolean draw) { drawCircleHole = draw; }
    /** Value text size in dp. */
    public void a(float sizeDp) { valueTextSizeDp = sizeDp; }
    /** Legend form size in dp. */
    public void b(float sizeDp) { formSizeDp = sizeDp; }
    /** Fill colour, used when there is no fill drawable. */
    public void h(int color) { fillColor = color; }
    /** Drawable painted under the line when filling. */
    public void a(Drawable drawable) { fillDrawable = drawable; }
    /** Whether the area under the line is filled. */
    public void c(boolean draw) { drawFilled = draw; }
    /** How points are joined. */
    public void a(a_2 mode) { this.mode = mode; }
    public a_2 A() { return mode; }

    public String getLabel() { return label; }
    @Override public List<g> getEntries() { return entries; }
    @Override public int getLineColor() { return lineColor; }
    @Override public float getLineWidthDp() { return lineWidthDp; }
    @Override public int getCircleColor() { return circleColor; }
    @Override public float getCircleRadiusDp() { return circleRadiusDp; }
    @Override public boolean isDrawFilled() { return drawFilled; }
    @Override public Drawable getFillDrawable() { return fillDrawable; }
    @Override public int getFillColor() { return fillColor; }
    @Override public boolean isCubic() { return mode == a_2.CUBIC_BEZIER; }
}
