package com.yandex.mobile.ads.common;

/** Stand-in (see MobileAds): no impression is ever reported here. */
public interface ImpressionData {
}
