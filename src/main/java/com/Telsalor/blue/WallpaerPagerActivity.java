/*
 * Shows wallpapers full screen in a ViewPager, opened at a position in a list of image addresses
 * that both come from the starting Intent, with a banner ad below. The banner logic matches the
 * grid screen: a placeholder reserves the adaptive banner height, and loadBanner is posted to run
 * after layout. The network country "ru" selects Yandex, and any other value selects AdMob with a
 * Yandex fallback on failure. onDestroy destroys whichever banner was created.
 */
package com.Telsalor.blue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;
import java.util.Objects;

public class WallpaerPagerActivity extends AppCompatActivity {

    /**
     * The start page index, read from the "pos" extra.
     */
    int pos;
    ViewPager viewpager;

    public static final String GOOGLE_TAG = "GoogleMobileAds";
    public static final String YANDEX_TAG = "YandexMobileAds";
    private AdView adView;
    private FrameLayout adContainerViewFullWallpaper;
    private BannerAdView mBannerAdView;
    /**
     * Replaced in onCreate by the "list" extra; the initial empty list is not kept.
     */
    ArrayList<String> allImageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaer_pager);

        // Find the ad_view_container.
        adContainerViewFullWallpaper = findViewById(R.id.ad_view_container_full_wallpaper);
        // Load the banner once the container has been laid out.
        adContainerViewFullWallpaper.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });

        TextView space_ad_full_wallpaper = findViewById(R.id.space_ad_full_wallpaper);
        android.view.ViewGroup.LayoutParams params = space_ad_full_wallpaper.getLayoutParams();
        // Reserves the banner's height; before layout the container width is 0, so getAdSize falls
        // back to the screen width.
        params.height = getAdSize().getHeightInPixels(this);

        // The caller must pass both extras: pos defaults to 0 when absent, and
        // getStringArrayListExtra returns null when "list" is absent.
        pos=getIntent().getIntExtra("pos",0);
        allImageList = getIntent().getStringArrayListExtra("list");
        viewpager = findViewById(R.id.viewPager);


        PagerAdapter adapter = new PagerAdapter(this, allImageList);
        viewpager.setAdapter(adapter);
        // Must come after setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter; pos must be a valid index in the list.
        viewpager.setCurrentItem(pos);


        TextView text_more_2 = findViewById(R.id.text_more_2);
        text_more_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


    }

    /**
     * Uses the same selection as the grid screen: "ru" loads the layout's Yandex banner, and any
     * other code, including null through Objects.equals, builds an AdMob adaptive banner in the
     * container.
     */
    private void loadBanner() {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();

        if(Objects.equals(countryCode, "ru")){
            mBannerAdView = findViewById(R.id.yandex_banner_full_wallpaper);
            mBannerAdView.setAdUnitId(getResources().getString(R.string.yandex_banner));
            mBannerAdView.setAdSize(AdSize.stickySize(this, -1));

            final com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
            mBannerAdView.loadAd(adRequest);

            mBannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    // If this callback occurred, the ad was loaded successfully.
                    TextView space_ad_full_wallpaper = findViewById(R.id.space_ad_full_wallpaper);
                    // INVISIBLE keeps the placeholder's height, so the pager's layout does not
                    // shift.
                    space_ad_full_wallpaper.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    // Ad failed to load with AdRequestError.
                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                }

                @Override
                public void onLeftApplication() {
                    // Called when user is about to leave application as a result of clicking on the ad.
                }

                @Override
                public void onReturnedToApplication() {
                    // Called when user returned to application after click.
                }

                @Override
                public void onImpression(@Nullable ImpressionData impressionData) {
                    // Notify ad impression.
                }
            });
        } else {
            adView = new AdView(this);

            adView.setAdUnitId(getResources().getString(R.string.banner_admob));
            // Clearing first keeps only one AdView in the container.
            adContainerViewFullWallpaper.removeAllViews();
            adContainerViewFullWallpaper.addView(adView);

            com.google.android.gms.ads.AdSize adSize = getAdSize();
            // Set the adaptive ad size to the ad view.
            adView.setAdSize(adSize);


            // Start loading the ad in the background.
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.i(GOOGLE_TAG, "Banner admob is loaded on WallpaperPagerActivity");
                    TextView space_ad_full_wallpaper = findViewById(R.id.space_ad_full_wallpaper);
                    space_ad_full_wallpaper.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.d(GOOGLE_TAG, "onAdFailedToLoad banner SecondPage" + adError.toString());

                    // Fallback: hide the AdMob view and load the Yandex banner from the layout
                    // instead, with the same unit id and size as the Yandex branch.
                    adView.setVisibility(View.GONE);
                    mBannerAdView = findViewById(R.id.yandex_banner_full_wallpaper);
                    mBannerAdView.setAdUnitId(getResources().getString(R.string.yandex_banner));
                    mBannerAdView.setAdSize(AdSize.stickySize(WallpaerPagerActivity.this, -1));

                    final com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
                    mBannerAdView.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * Destroys the banners that loadBanner loaded, so they stop and let go of this screen.
     */
    @Override
    protected void onDestroy() {
        // Either banner field may be null, depending on which branch loadBanner took and whether
        // AdMob failed.
        if (adView != null) {
            adView.destroy();
        }
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Converts the container width in pixels to dp for an anchored adaptive AdMob banner in the
     * current orientation.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The display density, the px-per-dp divisor. For example, 1440 px at density 3.5
        // gives 411 dp after truncation.
        float density = outMetrics.density;

        float adWidthPixels = adContainerViewFullWallpaper.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
