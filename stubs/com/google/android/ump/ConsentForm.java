package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in (see UserMessagingPlatform): the form is a plain dialog with two answers. */
public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(final Activity activity, final OnConsentFormDismissedListener listener) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.getSharedPreferences(UserMessagingPlatform.PREFERENCES, Context.MODE_PRIVATE).edit()
                        .putBoolean(UserMessagingPlatform.ANSWERED, true).apply();
                listener.onConsentFormDismissed(null);
            }
        };
        // This stub shows a two-button dialog and stores the answer in preferences; the SDK shows
        // its own consent form.
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app shows ads. May our ad partners use your data to personalise them?")
                .setPositiveButton("Consent", answer)
                .setNegativeButton("Do not consent", answer)
                .setCancelable(false)
                .show();
    }
}
