// Stand-in for the chart library's line data set interface, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;
import dhn.test.linechart.charting.data.Entry;
import java.util.List;

/** What the chart reads from a line data set in order to draw it. */
public interface ILineDataSet {
    List<Entry> getEntries();
    int getLineColor();
    float getLineWidthDp();
    int getCircleColor();
    float getCircleRadiusDp();
    boolean isDrawFilled();
    Drawable getFillDrawable();
    int getFillColor();
    boolean isCubic();
}
