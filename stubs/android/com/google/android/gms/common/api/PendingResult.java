// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult, written for
// this project from its callers (not the vendor's source). Part of a small location stand-in that
// hands on to the platform LocationManager; implementations post the result to the main looper.
package com.google.android.gms.common.api;

/**
 * Only setResultCallback; the library class also has await and cancel.
 */
public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
