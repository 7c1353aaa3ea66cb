// Stand-in for the Facebook Audience Network AdError, under the short name the app's code uses.
// Written for this project.
package com.facebook.ads;

public class d {
    private final String message;

    public d(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
