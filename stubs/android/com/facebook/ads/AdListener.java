// Stand-in for the Facebook Audience Network AdListener, under the library's name. Written for this
// project.
package com.facebook.ads;

public interface AdListener {
    /** Ad loaded. */
    void onAdLoaded(Ad ad);

    /** Ad failed to load. */
    void onError(Ad ad, AdError error);

    /** Ad clicked; never fired by the stand-in. */
    void onAdClicked(Ad ad);

    /** Impression logged; never fired by the stand-in. */
    void onLoggingImpression(Ad ad);
}
