// Stand-in for the ad SDK, which no registry here serves: the banner size the activities name.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no width or height here, unlike the ad library's 320×50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
