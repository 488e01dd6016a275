package com.Telsalor.blue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start under Robolectric, its host here; not one of the tests. Starts MainActivity as
 * the launcher does, lets the splash run out and prints what the next screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds is the splash's wait, so by now it has started the grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric does not start the next screen itself, so SecongPage is built from the
        // intent the splash sent.
        SecongPage grid = Robolectric.buildActivity(SecongPage.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rcvMain = grid.findViewById(R.id.rcvMain);
        System.out.println("Screen: " + grid.getClass().getSimpleName());
        System.out.println("Wallpapers in the grid: " + rcvMain.getAdapter().getItemCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog showing: " + shadowOf(dialog).getTitle());
        }
    }
}
