// Stand-in for the Facebook Audience Network AdListener, under the short name the app's code uses.
// Written for this project.
package com.facebook.ads;

public interface f {
    /** Ad loaded. */
    void a(b_2 ad);

    /** Ad failed to load. */
    void a(b_2 ad, d error);

    /** Ad clicked; never fired by the stand-in. */
    void b(b_2 ad);

    /** Impression logged; never fired by the stand-in. */
    void c(b_2 ad);
}
