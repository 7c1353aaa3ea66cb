// Stand-in for the Facebook Audience Network NativeAd, under the short name the app's code uses.
// Written for this project; loads nothing from the network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class r implements b_2 {
    private final String placementId;
    private t listener;
    private boolean destroyed;

    public r(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(t listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports loaded, or an error for an empty placement id. */
    public void j() {
        final boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (ok) {
                listener.a(this);
            } else {
                listener.a(this, new d("Empty placement id"));
            }
        });
    }

    /** Destroy: no report is delivered afterwards. */
    public void k() {
        destroyed = true;
    }
}
