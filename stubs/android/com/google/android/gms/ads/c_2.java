// Stand-in for the Google Mobile Ads AdRequest, under the short name the app's code uses.
// Written for this project; the request carries nothing, as nothing is fetched from the network.
package com.google.android.gms.ads;

public final class c_2 {
    private c_2() {
    }

    /** Stand-in for AdRequest.Builder. */
    public static final class a_2 {
        /** Adds a test device; ignored by the stand-in. */
        public a_2 b(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
