// Stand-in for the Google Mobile Ads AdListener, under the short name the app's code uses.
// Written for this project; every callback is empty so subclasses can call super.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Ad opened (shown full screen). */
    public void a() {
    }

    /** Ad failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** Ad loaded. */
    public void b() {
    }

    /** Ad closed. */
    public void c() {
    }

    /** User left the application (clicked); never fired by the stand-in. */
    public void d() {
    }
}
