// Stand-in for the Facebook Audience Network NativeAd, under the library's name. Written for this
// project; loads nothing from the network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports loaded, or an error for an empty placement id. */
    public void loadAd() {
        final boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (ok) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("Empty placement id"));
            }
        });
    }

    /** Destroy: no report is delivered afterwards. */
    public void destroy() {
        destroyed = true;
    }
}
