package com.yandex.mobile.ads.banner;

import android.content.Context;

/** Stand-in (see com.yandex.mobile.ads.common.MobileAds): a sticky banner is 50 dp high. */
public class AdSize {

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /**
     * Width is ignored; the SDK derives the sticky height from it.
     */
    public static AdSize stickySize(Context context, int width) {
        return new AdSize(50);
    }
}
