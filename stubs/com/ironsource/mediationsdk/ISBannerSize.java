/** Stand-in for the IronSource SDK's ISBannerSize (no ad server here): the banner size the app names. */
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
