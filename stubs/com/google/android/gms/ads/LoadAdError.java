package com.google.android.gms.ads;

/** Stand-in (see MobileAds): the "no fill" answer of a device without an ad network. */
public class LoadAdError {

    @Override
    public String toString() {
        return "LoadAdError{code=3, message=No fill.}";
    }
}
