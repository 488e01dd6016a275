package com.yandex.mobile.ads.common;

/** Stand-in (see MobileAds): the "no fill" answer of a device without an ad network. */
public class AdRequestError {

    @Override
    public String toString() {
        // Fixed text; the SDK's error carries its own code and description.
        return "AdRequestError{code=4, description=Ad request completed successfully, but there are no ads available.}";
    }
}
