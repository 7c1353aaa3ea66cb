// Stand-in for the Google Mobile Ads AdListener, under the library's name.
// Written for this project; every callback is empty so subclasses can call super.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Ad opened (shown full screen). */
    public void onAdOpened() {
    }

    /** Ad failed to load, with an error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** Ad loaded. */
    public void onAdLoaded() {
    }

    /** Ad closed. */
    public void onAdClosed() {
    }

    /** User left the application (clicked); never fired by the stand-in. */
    public void onAdLeftApplication() {
    }
}
