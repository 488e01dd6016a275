package com.yandex.mobile.ads.common;

/** Stand-in (see MobileAds). */
public interface InitializationListener {
    void onInitializationCompleted();
}
