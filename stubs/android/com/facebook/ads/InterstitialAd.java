// Stand-in for the Facebook Audience Network InterstitialAd, under the library's name. Written for
// this project; loads nothing from the network and shows no screen: showing only reports displayed,
// then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean showing;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Loads an ad: reports loaded, or an error for an empty placement id. */
    public void loadAd() {
        final boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            loaded = ok;
            if (listener != null) {
                if (ok) {
                    listener.onAdLoaded(this);
                } else {
                    listener.onError(this, new AdError("Empty placement id"));
                }
            }
        });
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Destroy: no report is delivered afterwards, and the ad is no longer loaded. */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** True once an ad has loaded, until it is shown or destroyed. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad: reports displayed, then dismissed; afterwards it is no longer loaded. */
    public boolean show() {
        if (!loaded || showing || destroyed) {
            return false;
        }
        showing = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onInterstitialDisplayed(this);
            }
        });
        main.post(() -> {
            showing = false;
            loaded = false;
            if (!destroyed && listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
