package com.yandex.mobile.ads.common;

/** Stand-in (see MobileAds): a request carries nothing. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
