// Stand-in for the chart library's component base class, written for this project (the library is not in any registry).
package dhn.test.linechart.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** What every chart component (axis, description, legend) shares: on/off switch and text style. */
public abstract class ComponentBase {
    private boolean enabled = true;
    private Typeface typeface;
    private int textColor = Color.BLACK;
    private float textSizeDp = 10f;

    /** Turns the component on or off. */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** Typeface for the component's text. */
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }

    /** Text colour. */
    public void setTextColor(int color) { this.textColor = color; }

    /** Text size in dp. */
    public void setTextSize(float sizeDp) { this.textSizeDp = sizeDp; }

    public boolean isEnabled() { return enabled; }
    public Typeface getTypeface() { return typeface; }
    public int getTextColor() { return textColor; }
    public float getTextSizeDp() { return textSizeDp; }
}
