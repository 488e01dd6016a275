package com.google.android.gms.ads;

/** Stand-in (see MobileAds). */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
