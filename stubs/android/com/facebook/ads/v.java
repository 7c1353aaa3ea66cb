// Stand-in for the Facebook Audience Network NativeAdViewAttributes, under the short name the
// app's code uses. Written for this project.
package com.facebook.ads;

import android.graphics.Color;

public class v {
    int backgroundColor = Color.WHITE;
    int titleColor = Color.BLACK;
    int buttonColor = Color.BLUE;

    /** Background colour. */
    public v a(int color) {
        backgroundColor = color;
        return this;
    }

    /** Title text colour. */
    public v b(int color) {
        titleColor = color;
        return this;
    }

    /** Call-to-action button colour. */
    public v c(int color) {
        buttonColor = color;
        return this;
    }
}
