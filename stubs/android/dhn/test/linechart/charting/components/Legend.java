// Stand-in for the chart library's legend class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.components;

/** The chart's legend; this stand-in does not draw it. */
public class Legend extends ComponentBase {
}
