// Stand-in for the Facebook Audience Network InterstitialAd, under the short name the app's code
// uses. Written for this project; loads nothing from the network and shows no screen: showing only
// reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l implements b_2 {
    private final String placementId;
    private n listener;
    private boolean loaded;
    private boolean showing;
    private boolean destroyed;

    public l(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Loads an ad: reports loaded, or an error for an empty placement id. */
    public void a() {
        final boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            loaded = ok;
            if (listener != null) {
                if (ok) {
                    listener.a(this);
                } else {
                    listener.a(this, new d("Empty placement id"));
                }
            }
        });
    }

    /** Sets the listener. */
    public void a(n listener) {
        this.listener = listener;
    }

    /** Destroy: no report is delivered afterwards, and the ad is no longer loaded. */
    public void b() {
        destroyed = true;
        loaded = false;
    }

    /** isAdLoaded. */
    public boolean c() {
        return loaded;
    }

    /** Shows a loaded ad: reports displayed, then dismissed; afterwards it is no longer loaded. */
    public boolean d() {
        if (!loaded || showing || destroyed) {
            return false;
        }
        showing = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.d(this);
            }
        });
        main.post(() -> {
            showing = false;
            loaded = false;
            if (!destroyed && listener != null) {
                listener.e(this);
            }
        });
        return true;
    }
}
