package com.yandex.mobile.ads.common;

import android.content.Context;

/**
 * Stand-in for the Yandex Mobile Ads SDK, which is not to be had here and reaches no ad network.
 * Loads fail with "no fill" unless a test's own code sets fillForTests, which makes them succeed
 * with a placeholder ad.
 */
public class MobileAds {

    public static boolean fillForTests;

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
