// Stand-in for the chart library's axis base class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.components;

import dhn.test.linechart.charting.formatter.IAxisValueFormatter;

/** Settings shared by the x and y axes. Only the formatter and the labels switch affect drawing. */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter formatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private float[] gridDash;

    /** Formatter that turns an x value into a label. */
    public void setValueFormatter(IAxisValueFormatter formatter) { this.formatter = formatter; }

    /** Whether grid lines are drawn (kept, not drawn by this stand-in). */
    public void setDrawGridLines(boolean draw) { this.drawGridLines = draw; }

    /** Whether the axis line is drawn (kept, not drawn by this stand-in). */
    public void setDrawAxisLine(boolean draw) { this.drawAxisLine = draw; }

    /** Whether the axis labels are drawn. */
    public void setDrawLabels(boolean draw) { this.drawLabels = draw; }

    /** Dashed grid line: dash length, gap length, phase (kept, not drawn by this stand-in). */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDash = new float[] {lineLength, spaceLength, phase};
    }

    /** Removes all limit lines; this stand-in has none, so there is nothing to do. */
    public void removeAllLimitLines() { }

    public IAxisValueFormatter getFormatter() { return formatter; }
    public boolean isDrawGridLines() { return drawGridLines; }
    public boolean isDrawAxisLine() { return drawAxisLine; }
    public boolean isDrawLabels() { return drawLabels; }
}
