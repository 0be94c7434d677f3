/* Stand-in for the AdMob SDK (com.google.ads), an ad service: a request with nothing in it. */
package com.google.ads;

public class AdRequest {
}
