/** Stand-in for the StartApp SDK's StartAppSDK (no ad server here): init does nothing. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    /**
     * This ignores the app id and flag; the StartApp SDK sets itself up here.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
