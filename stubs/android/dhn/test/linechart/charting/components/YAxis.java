// Stand-in for the chart library's y axis class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.components;

/** A y axis. The chart scales to the data itself; this stand-in draws no y axis. */
public class YAxis extends AxisBase {
}
