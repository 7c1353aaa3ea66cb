// Stand-in for the chart library's description class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.b;

/** The chart's description text; this stand-in does not draw it. */
public class c extends b {
}
