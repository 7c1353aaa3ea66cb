// Stand-in for the chart library's x axis class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.b;

/** The x axis; its labels are drawn under the line. */
public class h extends a_2 {
}
