// Stand-in for the chart library's x axis class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.components;

/** The x axis; its labels are drawn under the line. */
public class XAxis extends AxisBase {
}
