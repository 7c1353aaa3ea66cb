// Stand-in for the Facebook Audience Network InterstitialAdListener, under the short name the
// app's code uses. Written for this project.
package com.facebook.ads;

public interface n extends f {
    /** Interstitial displayed. */
    void d(b_2 ad);

    /** Interstitial dismissed. */
    void e(b_2 ad);
}
