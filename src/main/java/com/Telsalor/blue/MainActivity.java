/*
 * Acts as a splash screen: it starts both ad SDKs, preloads one interstitial and, after a fixed
 * delay, opens SecongPage. The network country code picks the ad network. "ru" loads a Yandex
 * interstitial directly; any other value asks Google first and loads Yandex only if the Google
 * load fails. The loaded ads and clickCounterAd live in public static fields, so they outlive this
 * activity once it finishes.
 */
package com.Telsalor.blue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.InitializationListener;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    public static final String TAG_GOOGLE = "GoogleMobileAds";
    public static final String YANDEX_MOBILE_ADS_TAG_MAIN = "YandexMobileAds";
    /**
     * Holds the Google interstitial once onAdLoaded fires; onAdFailedToLoad sets it back to null
     * before the Yandex fallback starts.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Created either on the "ru" path or after a failed Google load; loadAd only starts loading,
     * so this object exists before any ad is ready to show.
     */
    public static com.yandex.mobile.ads.interstitial.InterstitialAd yandex_interstitialAd;
    /**
     * Reset to 1 on every onCreate; nothing else in this file changes it.
     */
    public static int clickCounterAd;
    // Kept so that onDestroy can cancel the delayed start when this screen is recreated.
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both SDK initializations only start here; the ad loads below are issued without waiting
        // for either completion callback.
        InitializeLibraryAds();
        setContentView(R.layout.activity_main);
        clickCounterAd = 1;

        // Any country value other than "ru", including an unknown network, takes the Google path
        // below.
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressLint("MissingPermission") String countryCode;
        countryCode = tm.getNetworkCountryIso();

        // Objects.equals tolerates a null country code, and only an exact lowercase "ru" matches.
        if (Objects.equals(countryCode, "ru")) {
            yandex_interstitialAd = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
            yandex_interstitialAd.setAdUnitId(getResources().getString(R.string.yandex_interstitial));
            AdRequest request = new AdRequest.Builder().build();
            yandex_interstitialAd.loadAd(request);
        } else {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            // The load is asynchronous, so the callback can run after onCreate has returned and
            // even after the 3000 ms timer has left this screen.
            InterstitialAd.load(
                    this,
                    getResources().getString(R.string.interstitial),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i(TAG_GOOGLE, "onAdLoaded MainSplashActivity");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(TAG_GOOGLE, "onAdFailedToLoad Interstitial Main Activity " + loadAdError.toString());
                            mInterstitialAd = null;
                            // MainActivity.this is needed because plain this inside the anonymous
                            // callback is the callback object, not a Context for the Yandex ad.
                            yandex_interstitialAd = new com.yandex.mobile.ads.interstitial.InterstitialAd(MainActivity.this);
                            yandex_interstitialAd.setAdUnitId(getResources().getString(R.string.yandex_interstitial));
                            AdRequest request = new AdRequest.Builder().build();
                            yandex_interstitialAd.loadAd(request);
                        }
                    });
        }



        // Moves on after 3000 ms whether or not either ad has loaded, and closes the splash so
        // that back on the next screen leaves the app.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(getApplicationContext(), SecongPage.class);
                startActivity(intent);
                finish();
            }
        }, 3000);


    }

    /**
     * Both initializations are fire-and-forget; their completion callbacks only write a log line.
     */
    private void InitializeLibraryAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG_GOOGLE, "Google onInitializationComplete Second page");
            }
        });

        com.yandex.mobile.ads.common.MobileAds.initialize(this, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                Log.d(YANDEX_MOBILE_ADS_TAG_MAIN, "Yandex onInitializationComplete Second page");
            }
        });
    }


    /**
     * The override is empty and does not call super, so back does nothing here and the timer is
     * the only way off the splash.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this handler, so a destroyed
        // splash cannot still launch SecongPage.
        handler.removeCallbacksAndMessages(null);
    }

}
