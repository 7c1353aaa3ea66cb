// Stand-in for the Google Mobile Ads AdSize, under the library's name.
// Written for this project; sizes are in dp, a width of -1 means the full available width.
package com.google.android.gms.ads;

public final class AdSize {
    /** 320x50. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** 300x250. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    /** Full width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    /**
     * Fixed 50 dp high; library smart banners vary with screen height.
     */
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
