package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in (see com.google.android.gms.ads.MobileAds): a load answers later on the main thread; a
 * placeholder ad's show() only records that it was shown.
 */
public class InterstitialAd {

    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        final boolean filled = MobileAds.fillForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    callback.onAdLoaded(new InterstitialAd());
                } else {
                    callback.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }

    /**
     * This stub only records the call; the SDK's show displays the ad full screen.
     */
    public void show(Activity activity) {
        shown = true;
    }

    public boolean wasShown() {
        return shown;
    }
}
