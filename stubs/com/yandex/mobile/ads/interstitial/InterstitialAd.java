package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.MobileAds;

/**
 * Stand-in (see com.yandex.mobile.ads.common.MobileAds): a load answers later on the main thread
 * and is loaded only when filled; a placeholder ad's show() only records that it was shown.
 */
public class InterstitialAd {

    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        final boolean filled = MobileAds.fillForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Displays nothing here; the SDK shows the ad full screen.
     */
    public void show() {
        shown = true;
    }

    public boolean wasShown() {
        return shown;
    }
}
