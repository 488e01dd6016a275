package com.google.android.gms.ads.initialization;

/** Stand-in (see MobileAds): the status handed to the initialization listener. */
public class InitializationStatus {
}
