// Stand-in for the chart library's axis value formatter interface, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.formatter;

/** Turns an axis value into its label; null means no label at that value. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, dhn.test.linechart.charting.components.AxisBase axis);
}
