/** Stand-in for the IronSource SDK's IronSource entry point (no ad server here): nothing is ever ready,
 * and banner loads fail on the main looper's next turn. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public final class IronSource {
    public enum AD_UNIT {
        BANNER, INTERSTITIAL
    }

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setUserId(String userId) {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /**
     * Unlike IronSource, which requests a banner, this stub always reports a load failure to the
     * banner's listener on the main looper's next turn.
     */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerListener listener = banner.getBannerListener();
                if (listener != null) {
                    listener.onBannerAdLoadFailed(new IronSourceError(606, "No fill"));
                }
            }
        });
    }
}
