package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for the nabinbhandari permissions library, which no registry here serves. check
 * answers at once when every permission is granted; otherwise it asks the system for the missing
 * ones through the activity's ActivityResultRegistry. The rationale and options are not used.
 */
@SuppressWarnings("unchecked")
public class Permissions {

    private static final AtomicInteger requests = new AtomicInteger();

    public static class Options {
    }

    public static void check(final Context context, String[] permissions, String rationale, Options options,
                             final PermissionHandler handler) {
        final ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The cast makes this work only from a ComponentActivity, unlike the library, which starts
        // its own activity for the request and so takes any Context.
        launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register(
                "permissions#" + requests.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        ArrayList<String> denied = new ArrayList<>();
                        for (String permission : missing) {
                            if (!Boolean.TRUE.equals(result.get(permission))) {
                                denied.add(permission);
                            }
                        }
                        if (denied.isEmpty()) {
                            handler.onGranted();
                        } else {
                            handler.onDenied(context, denied);
                        }
                    }
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
