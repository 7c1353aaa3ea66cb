// Stand-in for the Facebook Audience Network InterstitialAdListener, under the library's name.
// Written for this project.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
