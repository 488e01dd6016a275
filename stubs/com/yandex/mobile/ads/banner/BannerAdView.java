package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;

/**
 * Stand-in (see com.yandex.mobile.ads.common.MobileAds): a banner answers its load later on the
 * main thread; a placeholder ad is a grey box of the banner's height.
 */
public class BannerAdView extends FrameLayout {

    private AdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the SDK loads ads for this unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean filled = MobileAds.fillForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    setMinimumHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
                    setBackgroundColor(Color.GRAY);
                }
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(new AdRequestError());
                }
            }
        });
    }

    /** Drops the listener, so a load still pending no longer calls back. */
    public void destroy() {
        listener = null;
    }
}
