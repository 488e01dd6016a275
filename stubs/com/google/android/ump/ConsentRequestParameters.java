package com.google.android.ump;

/** Stand-in (see UserMessagingPlatform): the parameters change nothing here. */
public class ConsentRequestParameters {

    public static class Builder {
        public Builder setAdMobAppId(String adMobAppId) {
            return this;
        }

        /**
         * The flag is dropped here, while the real UMP builder keeps it and sends it with the
         * consent request.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
