/*
 * Shows a three-column grid of sixty wallpaper image addresses with a banner ad below it, and asks
 * for ad consent when the screen opens. onCreate starts the consent request, reserves space for
 * the banner with a placeholder sized by getAdSize, and posts loadBanner so that it runs after
 * layout. loadBanner picks a Yandex or an AdMob banner by the network country code, and falls back
 * from AdMob to Yandex when AdMob fails. showInterstitial and reloadInterstitialAds share a click
 * counter and the loaded interstitials, which are kept as static fields of MainActivity. The
 * consent callbacks share consentInformation.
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
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.kobakei.ratethisapp.RateThisApp;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;

import java.util.ArrayList;
import java.util.Objects;

public class SecongPage extends AppCompatActivity {

    /**
     * Log tags: TAG_GOOGLE marks the AdMob banner, interstitial and SDK start messages, and
     * TAG_YANDEX is used only for the Yandex SDK start message.
     */
    public static final String TAG_GOOGLE = "GoogleMobileAds";
    public static final String TAG_YANDEX = "YandexMobileAds";
    /**
     * Holds the AdMob banner; getAdSize turns its measured width into the adaptive banner width.
     */
    private FrameLayout adContainerView;
    /**
     * Set only on the AdMob branch of loadBanner, so it stays null when the Yandex branch runs.
     */
    private AdView adView;
    /**
     * The Yandex banner from the layout, assigned on the Yandex branch or after an AdMob failure,
     * so onDestroy has to check it for null.
     */
    private BannerAdView mBannerAdView;
    /**
     * Set by consent() before the update request; loadForm and its callbacks read it, so loadForm
     * must not run before consent().
     */
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    RecyclerView rcvMain;

    /**
     * Filled once in onCreate; the order of the entries is the order of the grid cells.
     */
    ArrayList<String> imgArrylist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the consent update before the layout is set; the callbacks arrive later, so a
        // form can appear over the screen that is already built.
        consent();
        setContentView(R.layout.activity_secong_page);
        // The default night mode applies to the whole process, so this forces the light theme for
        // every AppCompat activity of the app, not only this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Find the ad_view_container.
        adContainerView = findViewById(R.id.ad_view_container);
        // Load the banner once the container has been laid out.
        adContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });

        // A placeholder that holds the banner's place; its height is set to the adaptive banner
        // height so the grid does not jump when the ad appears.
        TextView SpaceAdsSecondPage = findViewById(R.id.SpaceAdsSecondPage);
        android.view.ViewGroup.LayoutParams params = SpaceAdsSecondPage.getLayoutParams();
        // At this point the container has not been laid out, so getAdSize falls back to the full
        // screen width.
        params.height = getAdSize().getHeightInPixels(this);

        // The config is set first, so this launch's check already uses it. The rating helper then
        // counts this launch and may show its dialog.
        RateThisApp.init(new RateThisApp.Config(1, 4));
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        // Sixty image addresses in one path, numbered 1 to 60; the adapter receives the list in
        // this order.
        imgArrylist.add("https://www.wallpapers.example/blue/blue1.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue2.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue3.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue4.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue5.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue6.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue7.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue8.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue9.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue10.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue11.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue12.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue13.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue14.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue15.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue16.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue17.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue18.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue19.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue20.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue21.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue22.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue23.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue24.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue25.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue26.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue27.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue28.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue29.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue30.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue31.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue32.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue33.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue34.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue35.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue36.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue37.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue38.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue39.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue40.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue41.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue42.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue43.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue44.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue45.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue46.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue47.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue48.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue49.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue50.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue51.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue52.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue53.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue54.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue55.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue56.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue57.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue58.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue59.jpg");
        imgArrylist.add("https://www.wallpapers.example/blue/blue60.jpg");



        rcvMain = findViewById(R.id.rcvMain);
        // Three columns, so the sixty images fill twenty rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        rcvMain.setLayoutManager(layoutManager);

        RecyclerViewAdapter myAdapter = new RecyclerViewAdapter(SecongPage.this, imgArrylist);
        rcvMain.setAdapter(myAdapter);


        TextView text_more_1 = findViewById(R.id.text_more_1);
        text_more_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the developer's store page in whichever app handles ACTION_VIEW for that
                // address.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the request with the AdMob app id from resources and marks the user as not under the
     * age of consent, then asks the consent SDK to refresh the status. On success a form is loaded
     * only if one is available. A failure is ignored, so no form appears and this class does not
     * start the ad SDKs.
     */
    public void consent(){
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder().setAdMobAppId(getResources().getString(R.string.admob_app_id))
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Kept in the field so that the callbacks in loadForm can reread the status after each
        // change.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });

    }

    /**
     * Loads the consent form and keeps it in consentForm, and shows it only while the status is
     * REQUIRED. After each dismissal the ad SDKs are started if the status is OBTAINED, and then
     * loadForm runs again. The form is therefore reloaded and shown again for as long as the
     * status stays REQUIRED, and the cycle ends once the status changes. A load failure is
     * ignored.
     */
    public void loadForm(){
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        SecongPage.this.consentForm = consentForm;
                        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED){
                            consentForm.show(
                                    SecongPage.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            // Handle dismissal by reloading form.
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                InitializeLibraryAds();
                                            }
                                            loadForm();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                    }
                }
        );
    }


    /**
     * Chooses the banner network from the network country code: "ru" gives the Yandex banner from
     * the layout, and any other code gives an AdMob adaptive banner built in code. It runs from
     * the post in onCreate, so the container has its width when getAdSize is called. When a banner
     * that has a listener loads, the placeholder is hidden.
     */
    private void loadBanner() {

        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();

        // Objects.equals lets a null code through without an exception; any value other than
        // exactly "ru" takes the AdMob branch.
        if(Objects.equals(countryCode, "ru")) {
            mBannerAdView = findViewById(R.id.yandex_banner_second_page);
            mBannerAdView.setAdUnitId(getResources().getString(R.string.yandex_banner));
            mBannerAdView.setAdSize(AdSize.stickySize(this, -1));

            final AdRequest adRequest = new AdRequest.Builder().build();
            mBannerAdView.loadAd(adRequest);
            // The listener is attached right after loadAd; only onAdLoaded does anything, and the
            // other events are left empty.
            mBannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    TextView SpaceAdsSecondPage = findViewById(R.id.SpaceAdsSecondPage);
                    // INVISIBLE rather than GONE keeps the placeholder's height, so the layout
                    // around it does not shift.
                    SpaceAdsSecondPage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onLeftApplication() {
                }

                @Override
                public void onReturnedToApplication() {
                }

                @Override
                public void onImpression(@Nullable ImpressionData impressionData) {
                }
            });
        } else {
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner_admob));
            // Clears the container first, so it holds only the new AdView even if loadBanner runs
            // again.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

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
                    Log.i(TAG_GOOGLE, "Banner admob is loaded on SecondPage");
                    TextView SpaceAdsSecondPage = findViewById(R.id.SpaceAdsSecondPage);
                    SpaceAdsSecondPage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.d(TAG_GOOGLE, "onAdFailedToLoad banner SecondPage" + adError.toString());

                    // On an AdMob failure, the AdMob view is hidden with GONE and the layout's
                    // Yandex banner is loaded in its place, with the same unit id and size as the
                    // Yandex branch.
                    adView.setVisibility(View.GONE);
                    mBannerAdView = findViewById(R.id.yandex_banner_second_page);
                    mBannerAdView.setAdUnitId(getResources().getString(R.string.yandex_banner));
                    mBannerAdView.setAdSize(AdSize.stickySize(SecongPage.this, -1));

                    final AdRequest adRequest = new AdRequest.Builder().build();
                    mBannerAdView.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * Counts calls in MainActivity.clickCounterAd and acts only when the new count is even: going
     * from 1 to 2 shows an ad, and going from 2 to 3 does nothing. A loaded AdMob interstitial
     * takes priority over a loaded Yandex one. After the attempt a new interstitial is requested,
     * whether or not one was shown.
     */
    public void showInterstitial() {
        MainActivity.clickCounterAd++;
        if(MainActivity.clickCounterAd % 2 == 0){
            if(MainActivity.mInterstitialAd != null){
                // Passing this activity makes the full-screen ad open over this screen.
                MainActivity.mInterstitialAd.show(SecongPage.this);
            } else if(MainActivity.yandex_interstitialAd != null && MainActivity.yandex_interstitialAd.isLoaded()){
                MainActivity.yandex_interstitialAd.show();
            }
            reloadInterstitialAds();
        }
    }

    /**
     * Requests the next interstitial and stores it in the MainActivity static fields that
     * showInterstitial reads. With country "ru" a Yandex interstitial is created and loaded, and
     * mInterstitialAd is left as it is. Otherwise AdMob is tried; a failed AdMob load clears
     * mInterstitialAd and loads a Yandex ad instead, so showInterstitial falls through to it. The
     * isLoaded check in showInterstitial covers the time before the Yandex load finishes.
     */
    public void reloadInterstitialAds()
    {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();

        if(Objects.equals(countryCode, "ru")){
            MainActivity.yandex_interstitialAd = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
            MainActivity.yandex_interstitialAd.setAdUnitId(getResources().getString(R.string.yandex_interstitial));

            final com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
            MainActivity.yandex_interstitialAd.loadAd(adRequest);
        } else {
            // Create an ad request.
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            // Load an ad.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            MainActivity.mInterstitialAd = interstitialAd;
                            Log.i(TAG_GOOGLE, "onAdLoaded 2click View");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Fall back to a Yandex interstitial.
                            Log.d(TAG_GOOGLE, loadAdError.toString());
                            MainActivity.mInterstitialAd = null;
                            MainActivity.yandex_interstitialAd = new com.yandex.mobile.ads.interstitial.InterstitialAd(SecongPage.this);
                            MainActivity.yandex_interstitialAd.setAdUnitId(getResources().getString(R.string.yandex_interstitial));

                            final com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
                            MainActivity.yandex_interstitialAd.loadAd(adRequest);
                        }
                    });
        }
    }

    /**
     * Turns the container width into the dp width of an anchored adaptive AdMob banner for the
     * current orientation. For example, a container 1080 px wide at density 2.75 gives 392.7,
     * which the cast cuts down to 392 dp.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The display density, the px-per-dp factor used as the divisor below.
        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Destroys the banners that loadBanner loaded, so they stop and let go of this screen.
     */
    @Override
    protected void onDestroy() {
        // Either field may be null: adView exists only after the AdMob branch, and mBannerAdView
        // only after the Yandex branch or an AdMob failure.
        if (adView != null) {
            adView.destroy();
        }
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Starts both the Google and the Yandex ad SDKs; in this class it is called only after the
     * consent form is dismissed with status OBTAINED. Both completion callbacks only log.
     */
    private void InitializeLibraryAds(){
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG_GOOGLE, "Google onInitializationComplete Second page");
            }
        });
        // Initialize the Yandex Mobile Ads SDK.
        com.yandex.mobile.ads.common.MobileAds.initialize(this, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                Log.d(TAG_YANDEX, "Yandex onInitializationComplete Second page");
            }
        });
    }

}
