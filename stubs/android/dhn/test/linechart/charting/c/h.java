// Stand-in for the chart library's line data class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.c;

import dhn.test.linechart.charting.f.b.e;
import java.util.ArrayList;
import java.util.List;

/** The data sets a line chart shows. */
public class h {
    private final List<e> dataSets;

    public h(List<e> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    /** The data sets, in the order given. */
    public List<e> h() { return dataSets; }
}
