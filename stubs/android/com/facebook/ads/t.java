// Stand-in for the Facebook Audience Network NativeAdListener, under the short name the app's code
// uses. Written for this project.
package com.facebook.ads;

public interface t extends f {
    /** Media downloaded; never fired by the stand-in. */
    void d(b_2 ad);
}
