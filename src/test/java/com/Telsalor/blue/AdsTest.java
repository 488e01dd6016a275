/*
 * Checks how the app picks, preloads and shows ads by flipping the two ad SDKs' static
 * fillForTests switches and the network country that setCountry gives the TelephonyManager shadow.
 * MainActivity launches preload an interstitial into its static fields, and grid taps made with
 * GridTest's helpers show it. eachScreen opens each screen in SCREENS and hands its banner views
 * to a lambda. Ad callbacks arrive only when idle() drains the main looper.
 */
package com.Telsalor.blue;

import static com.Telsalor.blue.GridTest.idle;
import static com.Telsalor.blue.GridTest.openGrid;
import static com.Telsalor.blue.GridTest.tapCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Each screen with a banner, then its spacer, AdMob container and Yandex banner. */
    private static final Object[][] SCREENS = {
            {SecongPage.class, R.id.SpaceAdsSecondPage, R.id.ad_view_container, R.id.yandex_banner_second_page},
            {WallpaerPagerActivity.class, R.id.space_ad_full_wallpaper, R.id.ad_view_container_full_wallpaper,
                    R.id.yandex_banner_full_wallpaper}};

    /** Clears what the ad stand-ins and MainActivity keep in static fields from earlier tests. */
    @Before
    public void noAds() {
        // With both switches false every load fails, so each test opts in to only the fill it
        // needs.
        com.google.android.gms.ads.MobileAds.fillForTests = false;
        com.yandex.mobile.ads.common.MobileAds.fillForTests = false;
        MainActivity.mInterstitialAd = null;
        MainActivity.yandex_interstitialAd = null;
    }

    /**
     * Sets the network country that later launches in the same test read; Robolectric builds a
     * fresh application per test, so the country does not carry over.
     */
    static void setCountry(String country) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
    }

    @Test
    public void splashPreloadsTheInterstitialByCountry() {
        // In Russia only Yandex is preloaded, even with AdMob filling, so the AdMob field stays
        // null.
        setCountry("ru");
        com.google.android.gms.ads.MobileAds.fillForTests = true;
        com.yandex.mobile.ads.common.MobileAds.fillForTests = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(MainActivity.mInterstitialAd);
        assertTrue(MainActivity.yandex_interstitialAd.isLoaded());

        // Outside Russia AdMob is preloaded first; clearing the Yandex field beforehand shows this
        // launch did not load Yandex.
        setCountry("de");
        MainActivity.yandex_interstitialAd = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(MainActivity.mInterstitialAd != null);
        assertNull(MainActivity.yandex_interstitialAd);

        // An AdMob failure falls back to Yandex.
        com.google.android.gms.ads.MobileAds.fillForTests = false;
        // mInterstitialAd still holds the previous launch's ad, so the null below proves a failed
        // load clears it rather than keeping the old one.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(MainActivity.mInterstitialAd);
        assertTrue(MainActivity.yandex_interstitialAd.isLoaded());
    }

    @Test
    public void everySecondTapShowsAnInterstitialAdMobFirstAndReloads() {
        // A first launch without AdMob fill preloads Yandex, a second one AdMob: both are loaded.
        com.yandex.mobile.ads.common.MobileAds.fillForTests = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        com.yandex.mobile.ads.interstitial.InterstitialAd yandex = MainActivity.yandex_interstitialAd;
        com.google.android.gms.ads.MobileAds.fillForTests = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        com.google.android.gms.ads.interstitial.InterstitialAd adMob = MainActivity.mInterstitialAd;
        assertTrue(yandex.isLoaded() && adMob != null);
        // From here on AdMob has no fill, so the reload falls back to a new Yandex ad.
        com.google.android.gms.ads.MobileAds.fillForTests = false;
        SecongPage secongPage = openGrid();

        // The first tap shows the AdMob ad although a Yandex ad is also loaded, then clears the
        // AdMob field and reloads.
        tapCell(secongPage, 0);
        idle();
        assertTrue(adMob.wasShown());
        assertFalse(yandex.wasShown());
        assertNull(MainActivity.mInterstitialAd);
        com.yandex.mobile.ads.interstitial.InterstitialAd reloaded = MainActivity.yandex_interstitialAd;
        assertTrue(reloaded != yandex && reloaded.isLoaded());

        // The second tap shows nothing and keeps the same Yandex ad, so ads are shown on odd taps.
        tapCell(secongPage, 0);
        idle();
        assertFalse(reloaded.wasShown());
        assertTrue(reloaded == MainActivity.yandex_interstitialAd);

        tapCell(secongPage, 0);
        assertTrue(reloaded.wasShown());
    }

    /** Opens each screen with a banner, lets its banner load and hands its views to the check. */
    private static void eachScreen(BannerCheck check) {
        for (Object[] screen : SCREENS) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // An empty "list" extra lets the pager start with no pages; both screens get it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putStringArrayListExtra("list", new ArrayList<>());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            // Ids sit boxed in the Object rows, hence the Integer casts; the check runs once per
            // row, two screens in all.
            check.check(activity.findViewById((Integer) screen[1]), activity.findViewById((Integer) screen[2]),
                    activity.findViewById((Integer) screen[3]));
        }
    }

    private interface BannerCheck {
        void check(View spacer, ViewGroup adMobContainer, View yandexBanner);
    }

    @Test
    public void anAdMobBannerTakesTheSpacersRoomAndHidesIt() {
        com.google.android.gms.ads.MobileAds.fillForTests = true;
        eachScreen((spacer, adMobContainer, yandexBanner) -> {
            AdView adView = (AdView) adMobContainer.getChildAt(0);
            assertEquals(1, adMobContainer.getChildCount());
            assertTrue(adView.getHeight() > 0);
            // The spacer takes the banner's height but turns INVISIBLE rather than GONE, so it
            // still keeps that room in the layout.
            assertEquals(adView.getHeight(), spacer.getHeight());
            assertEquals(View.INVISIBLE, spacer.getVisibility());
            assertEquals(0, yandexBanner.getHeight());
        });
    }

    @Test
    public void aFailedAdMobBannerCollapsesAndYandexLoadsInstead() {
        // Only Yandex fills and no country is set, so AdMob is tried first and fails.
        com.yandex.mobile.ads.common.MobileAds.fillForTests = true;
        eachScreen((spacer, adMobContainer, yandexBanner) -> {
            // The failed AdView is hidden with GONE rather than removed, so it stays as child 0.
            assertEquals(View.GONE, adMobContainer.getChildAt(0).getVisibility());
            assertTrue(yandexBanner.getHeight() > 0);
            assertEquals(View.VISIBLE, spacer.getVisibility());
        });
    }

    @Test
    public void inRussiaTheYandexBannerLoadsAndHidesTheSpacer() {
        setCountry("ru");
        com.yandex.mobile.ads.common.MobileAds.fillForTests = true;
        eachScreen((spacer, adMobContainer, yandexBanner) -> {
            // Here no AdView is added at all, unlike the failed case, where one stays as a GONE
            // child.
            assertEquals(0, adMobContainer.getChildCount());
            assertTrue(yandexBanner.getHeight() > 0);
            assertEquals(View.INVISIBLE, spacer.getVisibility());
        });
    }
}
