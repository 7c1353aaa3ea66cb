// Stand-in for the Facebook Audience Network AdError, under the library's name. Written for this
// project.
package com.facebook.ads;

/**
 * Message only; the library's AdError also carries getErrorCode.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}
