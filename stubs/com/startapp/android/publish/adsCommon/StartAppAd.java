/** Stand-in for the StartApp SDK's StartAppAd (no ad server here): showing does nothing. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppAd {
    private StartAppAd() {
    }

    /**
     * This does nothing, unlike StartApp, which shows an interstitial ad here.
     */
    public static void showAd(Context context) {
    }
}
