package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not to be had here and reaches no ad network.
 * Loads fail with "no fill" unless a test's own code sets fillForTests, which makes them succeed
 * with a placeholder ad.
 */
public class MobileAds {

    public static boolean fillForTests;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Answers at once here; the real SDK answers later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
