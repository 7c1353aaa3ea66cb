// Stand-in for the Facebook Audience Network AdSize, under the short name the app's code uses.
// Written for this project; heights are in dp, banners take the full available width.
package com.facebook.ads;

public final class h {
    /** BANNER_HEIGHT_90. */
    public static final h d = new h(90);
    /** RECTANGLE_HEIGHT_250. */
    public static final h e = new h(250);

    final int height;

    private h(int height) {
        this.height = height;
    }
}
