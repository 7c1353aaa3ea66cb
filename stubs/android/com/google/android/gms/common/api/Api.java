// Stand-in for Google Play services' com.google.android.gms.common.api.Api, written for this project
// from its callers (not the vendor's source). Part of a small location stand-in that hands on to the
// platform LocationManager; an Api is only a token passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

/**
 * Not generic, unlike the library's Api<O>.
 */
public final class Api {
}
