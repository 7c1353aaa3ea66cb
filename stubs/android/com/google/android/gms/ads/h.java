// Stand-in for the Google Mobile Ads InterstitialAd, under the short name the app's code uses.
// Written for this project; loads nothing from the network and shows no screen: showing only
// reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {
    private String adUnitId;
    private a_2 listener;
    private boolean loaded;
    private boolean showing;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports loaded, or a failure (code 1, invalid request) for an empty unit id. */
    public void a(c_2 request) {
        final boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            if (listener != null) {
                if (ok) {
                    listener.b();
                } else {
                    listener.a(1);
                }
            }
        });
    }

    /** isLoaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows a loaded ad: reports opened, then closed; after closing it is no longer loaded. */
    public void b() {
        if (!loaded || showing) {
            return;
        }
        showing = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
        main.post(() -> {
            showing = false;
            loaded = false;
            if (listener != null) {
                listener.c();
            }
        });
    }
}
