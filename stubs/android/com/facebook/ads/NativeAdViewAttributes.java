// Stand-in for the Facebook Audience Network NativeAdViewAttributes, under the library's name.
// Written for this project.
package com.facebook.ads;

import android.graphics.Color;

public class NativeAdViewAttributes {
    int backgroundColor = Color.WHITE;
    int titleColor = Color.BLACK;
    int buttonColor = Color.BLUE;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        buttonColor = color;
        return this;
    }
}
