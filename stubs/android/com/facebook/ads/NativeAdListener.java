// Stand-in for the Facebook Audience Network NativeAdListener, under the library's name. Written
// for this project.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    /** Media downloaded; never fired by the stand-in. */
    void onMediaDownloaded(Ad ad);
}
