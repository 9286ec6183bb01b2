/*
 * Stand-in for the ad network: no ad network is part of this build, so every ad container is left
 * empty and collapsed.
 */
package com.ixlerel.dev359743.app618276;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

    public static void showAd(Activity activity, LinearLayout container) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    public static void showAds(Activity activity, LinearLayout container, AdConfig.Placement placement) {
        showAd(activity, container);
    }
}
