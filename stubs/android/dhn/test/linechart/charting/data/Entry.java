// Stand-in for the chart library's entry class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.data;

import android.graphics.drawable.Drawable;

/** One point of a data set, with an optional icon. */
public class Entry {
    private final float x;
    private final float y;
    private final Drawable icon;

    public Entry(float x, float y, Drawable icon) {
        this.x = x;
        this.y = y;
        this.icon = icon;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public Drawable getIcon() { return icon; }
}
