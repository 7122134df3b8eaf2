/** Stand-in for the Facebook Audience Network SDK's NativeAdView (no ad server here): renders an empty view. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    /**
     * A blank view with no ad content.
     */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
