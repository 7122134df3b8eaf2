/** Stand-in for the StartApp SDK's Banner (no ad server here): an empty banner view. */
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * This stays an empty view, unlike the StartApp banner, which loads and shows an ad.
 */
public class Banner extends FrameLayout {
    public Banner(Activity activity) {
        super(activity);
    }
}
