// Stand-in for the chart library's axis base class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.b;

import dhn.test.linechart.charting.d.d;

/** Settings shared by the x and y axes. Only the formatter and the labels switch affect drawing. */
public abstract class a_2 extends b {
    private d formatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private float[] gridDash;

    /** Formatter that turns an x value into a label. */
    public void a(d formatter) { this.formatter = formatter; }

    /** Whether grid lines are drawn (kept, not drawn by this stand-in). */
    public void a(boolean draw) { this.drawGridLines = draw; }

    /** Whether the axis line is drawn (kept, not drawn by this stand-in). */
    public void b(boolean draw) { this.drawAxisLine = draw; }

    /** Whether the axis labels are drawn. */
    public void d(boolean draw) { this.drawLabels = draw; }

    /** Dashed grid line: dash length, gap length, phase (kept, not drawn by this stand-in). */
    public void a(float lineLength, float spaceLength, float phase) {
        this.gridDash = new float[] {lineLength, spaceLength, phase};
    }

    /** Removes all limit lines; this stand-in has none, so there is nothing to do. */
    public void m() { }

    public d getFormatter() { return formatter; }
    public boolean isDrawGridLines() { return drawGridLines; }
    public boolean isDrawAxisLine() { return drawAxisLine; }
    public boolean isDrawLabels() { return drawLabels; }
}
