// Stand-in for the Google Mobile Ads InterstitialAd, under the library's name.
// Written for this project; loads nothing from the network and shows no screen: showing only
// reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        // Settable only once in the library, which throws IllegalStateException on a second call.
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports loaded, or a failure (code 1, invalid request) for an empty unit id. */
    public void loadAd(AdRequest request) {
        // The library throws IllegalStateException when no unit id is set; here that is reported
        // as failure 1.
        final boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            if (listener != null) {
                if (ok) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(1);
                }
            }
        });
    }

    /** True once an ad has loaded, until it is shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad: reports opened, then closed; after closing it is no longer loaded. */
    public void show() {
        if (!loaded || showing) {
            return;
        }
        showing = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) {
                listener.onAdOpened();
            }
        });
        main.post(() -> {
            showing = false;
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
