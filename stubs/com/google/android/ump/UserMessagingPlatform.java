package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's User Messaging Platform, which is not to be had here. Until the person
 * has answered the form, consent is REQUIRED and a form is available; either answer makes it
 * OBTAINED, kept in the app's SharedPreferences.
 */
public class UserMessagingPlatform {

    static final String PREFERENCES = "consent";
    static final String ANSWERED = "answered";

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds here; the real call reports load failures to the failure
                // listener.
                successListener.onConsentFormLoadSuccess(new ConsentForm());
            }
        });
    }
}
