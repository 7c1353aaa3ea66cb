// Stand-in for the chart library's description class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.components;

/** The chart's description text; this stand-in does not draw it. */
public class Description extends ComponentBase {
}
