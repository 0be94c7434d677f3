/* Stand-in for the AdMob SDK (com.google.ads), an ad service: the banner size only. */
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
