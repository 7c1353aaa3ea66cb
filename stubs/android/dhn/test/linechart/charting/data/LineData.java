// Stand-in for the chart library's line data class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.data;

import dhn.test.linechart.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

/** The data sets a line chart shows. */
public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    /** The data sets, in the order given. */
    public List<ILineDataSet> getDataSets() { return dataSets; }
}
