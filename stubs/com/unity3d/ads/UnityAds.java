/** Stand-in for the Unity Ads SDK's UnityAds (no ad server here): never ready, show does nothing. */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INTERNAL_ERROR
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
    }

    /**
     * This is always false, unlike Unity Ads, which answers true once an ad is loaded.
     */
    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
