// Stand-in for the Facebook Audience Network Ad interface, under the library's name. Written for
// this project; the app only receives it in listener callbacks.
package com.facebook.ads;

/**
 * Declares nothing, while the library's Ad declares methods such as destroy.
 */
public interface Ad {
}
