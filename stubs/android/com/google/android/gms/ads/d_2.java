// Stand-in for the Google Mobile Ads AdSize, under the short name the app's code uses.
// Written for this project; sizes are in dp, a width of -1 means the full available width.
package com.google.android.gms.ads;

public final class d_2 {
    /** BANNER, 320x50. */
    public static final d_2 a = new d_2(320, 50);
    /** MEDIUM_RECTANGLE, 300x250. */
    public static final d_2 e = new d_2(300, 250);
    /** SMART_BANNER: full width, 50 dp high. */
    public static final d_2 g = new d_2(-1, 50);

    final int width;
    final int height;

    private d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
