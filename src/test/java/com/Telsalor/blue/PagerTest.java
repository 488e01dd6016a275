/*
 * Runs the pager's download, share and set-as actions against a local HttpServer that serves a
 * generated JPEG, so the app's fetching and file writing take place for real. Permission is either
 * granted up front or answered through answerPermission, which replays onRequestPermissionsResult.
 * The work finishes off the main thread, so waitFor polls and idles until a toast or a started
 * activity appears. saved and chooser then read back the files and the chooser intent.
 */
package com.Telsalor.blue;

import static com.Telsalor.blue.GridTest.DEVELOPER_PAGE;
import static com.Telsalor.blue.GridTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    private static final String SAVED = "The picture was successfully saved to gallery";
    private HttpServer server;

    /** Serves a 8x6 JPEG at /blue.jpg; any other path answers 404. */
    @Before
    public void serveWallpaper() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An all-black image is enough, since only its decoded size of 8 by 6 is checked.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Port 0 lets the system pick a free port, which openPager reads back; backlog 0 takes the
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is compared, so a query such as ?2 still gets the JPEG and one image
            // can serve several distinct URLs.
            boolean found = exchange.getRequestURI().getPath().equals("/blue.jpg");
            // A length of -1 tells HttpServer that no body follows, as a 404 sends none.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? jpeg.size() : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    jpeg.writeTo(body);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    private WallpaerPagerActivity openPager(int pos, String... paths) {
        ArrayList<String> list = new ArrayList<>();
        for (String path : paths) {
            list.add("http://127.0.0.1:" + server.getAddress().getPort() + path);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaerPagerActivity.class)
                .putExtra("pos", pos).putStringArrayListExtra("list", list);
        WallpaerPagerActivity activity = Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Answers the system's permission dialog as a person would. */
    private static void answerPermission(WallpaerPagerActivity activity, boolean grant) {
        // Takes the request the click made, and the assert fixes that only READ_MEDIA_IMAGES is
        // asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        if (grant) {
            // Granting in the shadow too makes later permission checks agree with the result
            // delivered below.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Delivered straight to the activity with the request's own code, as the system does after
        // its dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    /** The tasks run on AsyncTask's own threads; this waits for their result on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds, each idling the looper so that results
        // posted back to the main thread get delivered.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static File[] saved(String folder) {
        // listFiles gives null when the folder does not exist; an empty array lets a count of 0 be
        // asserted.
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        return files == null ? new File[0] : files;
    }

    private static Intent chooser(WallpaerPagerActivity activity, String title) throws InterruptedException {
        // Waits for any started activity, then requires it to be a chooser with the given title
        // and returns the intent it wraps.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pagerOpensOnPosWithEveryPageAndLinksToTheDeveloper() {
        // Query strings make three distinct URLs for the one served image; pos 2 selects the third
        // page.
        WallpaerPagerActivity activity = openPager(2, "/blue.jpg", "/blue.jpg?2", "/blue.jpg?3");
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());

        activity.findViewById(R.id.text_more_2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(DEVELOPER_PAGE, intent.getDataString());
    }

    @Test
    public void downloadSavesTheServedJpegAndTellsTheMediaScanner() throws Exception {
        WallpaerPagerActivity activity = openPager(0, "/blue.jpg");
        activity.findViewById(R.id.download).performClick();
        // The click only asks for permission; granting it here lets the download go on.
        answerPermission(activity, true);
        waitFor(() -> SAVED.equals(ShadowToast.getTextOfLatestToast()));

        File[] files = saved("Download");
        assertEquals(1, files.length);
        // Decoding the saved bytes back to 8 by 6 shows the file holds the served image.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Files.readAllBytes(files[0].toPath())));
        assertEquals(8, image.getWidth());
        assertEquals(6, image.getHeight());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getAbsolutePath()));
    }

    @Test
    public void shareOffersTheSavedFileThroughTheFileProvider() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        WallpaerPagerActivity activity = openPager(0, "/blue.jpg");
        activity.findViewById(R.id.share).performClick();

        Intent send = chooser(activity, "Select");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File[] files = saved("Pictures/Share");
        assertEquals(1, files.length);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI names the saved file, with the app's FileProvider as its authority.
        assertEquals("com.Telsalor.blue.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(files[0].getName()));
        // Without the read-grant flag the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void setAsPutsTheImageIntoMediaStoreAndOffersIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        WallpaerPagerActivity activity = openPager(0, "/blue.jpg");
        activity.findViewById(R.id.set_wallpaper).performClick();

        Intent attach = chooser(activity, "Set as:");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Authority "media" marks a MediaStore content URI rather than a file path.
        assertEquals("media", attach.getData().getAuthority());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDeniedPermissionStartsNoTaskAndSaysSo() {
        WallpaerPagerActivity activity = openPager(0, "/blue.jpg");
        for (int button : new int[]{R.id.download, R.id.share, R.id.set_wallpaper}) {
            // Clears the previous button's toast so each assert sees only its own.
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            answerPermission(activity, false);
            assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
        }
        // Each task opens with its progress dialog, so no dialog means no task.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        WallpaerPagerActivity activity = openPager(0, "/missing.jpg");
        activity.findViewById(R.id.download).performClick();
        // Any toast ends the wait, and its text must then be the failure message.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved("Download").length);
    }
}
