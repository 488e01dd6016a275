package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in (see MobileAds): an adaptive banner is 15% of its width high, kept between 50 and
 * 90 dp.
 */
public class AdSize {

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(Math.max(50, Math.min(90, widthDp * 15 / 100)));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
