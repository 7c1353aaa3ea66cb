// Stand-in for the Facebook Audience Network Ad interface, under the short name the app's code
// uses. Written for this project; the app only receives it in listener callbacks.
package com.facebook.ads;

public interface b_2 {
}
