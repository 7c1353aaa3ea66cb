// Stand-in for the Google Mobile Ads AdRequest, under the library's name.
// Written for this project; the request carries nothing, as nothing is fetched from the network.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /** Stand-in for AdRequest.Builder. */
    public static final class Builder {
        /** Adds a test device; ignored by the stand-in. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
