/*
 * Base for the Robolectric tests. Before each test it resets the preferences singleton, marks the
 * first open as done, writes a fresh JSON video store into a temporary folder and points the
 * parse.store property at it. Helpers then drive the screens the way a user would, moving the main
 * looper forward with explicit idle calls so that ad delays and drawer slides are deterministic.
 * Tests read the store file back to check the counters the app writes.
 */
package selsatro.humorparawhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import selsatro.humorparawhatsapp.home.HomeActivity;
import selsatro.humorparawhatsapp.player.PlayerActivity;

/**
 * Starts the app as Android would, on a Parse store of 32 videos that each test writes anew:
 * video i has numViews i, numShares 32 - i, numFavourites 5i mod 32, and is i days newer than video 0.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Tests compare list sizes with this, so a change here changes what the full list must hold.
     * It is above thirty, so the sorted-list limit cuts the list.
     */
    static final int VIDEOS = 32;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File store;
    /**
     * Captured when the test object is built, before any test changes the default zone, and put
     * back after each test.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void writeStore() throws Exception {
        // One process runs one app on a phone; here each test has its own application.
        ManagerForPreferences.instancia = null;
        // Set so the cookie notice stays away; the one test that needs the notice sets the flag
        // back to true.
        ManagerForPreferences.getInstance(RuntimeEnvironment.getApplication()).setIsFirstOpen(false);
        JSONArray videos = new JSONArray();
        for (int i = 0; i < VIDEOS; i++) {
            // For i = 3 this writes id3, key3, a date three days after video 0, numViews 3,
            // numShares 29 and numFavourites 15. Because 5 and 32 share no factor, 5i mod 32 never
            // repeats, so every counter is distinct across the videos.
            videos.put(new JSONObject().put("objectId", "id" + i).put("title", "Video " + i)
                    .put("link", "https://www.youtube.com/watch?v=key" + i)
                    .put("createdAt", Instant.parse("2015-01-01T10:00:00Z").plus(Duration.ofDays(i)).toString())
                    .put("numViews", i).put("numShares", VIDEOS - i).put("numFavourites", 5 * i % VIDEOS));
        }
        store = folder.newFolder("store");
        Files.write(new File(store, "Video.json").toPath(), videos.toString().getBytes(StandardCharsets.UTF_8));
        // Each test's folder is passed through a system property, so a store from an earlier test
        // is never read.
        System.setProperty("parse.store", store.getAbsolutePath());
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    JSONObject stored(int i) throws Exception {
        // Reads the file again on every call, so it sees what the app has written since; it
        // returns null when no entry has that id.
        JSONArray videos = new JSONArray(new String(Files.readAllBytes(new File(store, "Video.json").toPath()), StandardCharsets.UTF_8));
        for (int j = 0; j < videos.length(); j++) {
            if (videos.getJSONObject(j).getString("objectId").equals("id" + i)) {
                return videos.getJSONObject(j);
            }
        }
        return null;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times, 10 ms apart, about five seconds of real time. Each round idles
        // the main looper so that work posted from background threads runs.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition met on the last round still passes.
        assertTrue("waited too long", condition.call());
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock and runs the tasks that fall due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Robolectric never draws, so the drawer's slide is stepped here until it settles. */
    static void settleDrawer(HomeActivity home) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // 100 steps of 16 ms, about 1.6 seconds of looper time, each running computeScroll to move
        // the drawer one frame.
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            idleFor(16);
        }
    }

    static HomeActivity launchHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The screen is handed back only once the application holds a video list.
        waitFor(() -> FunnyVideosApplication.getInstance().getVideoList() != null);
        return home;
    }

    /** Let the ad load, enter, close the splash ad, and let the drawer finish opening. */
    static HomeActivity enterGrid() throws Exception {
        HomeActivity home = launchHome();
        // The clock moves forward by the ad's load time before enter is tapped.
        idleFor(InterstitialAd.LOAD_MILLIS);
        home.findViewById(R.id.enter_button).performClick();
        closeAd();
        settleDrawer(home);
        return home;
    }

    /** Opens the drawer and taps its entry. */
    static void pick(HomeActivity home, int position) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(home.findViewById(R.id.left_drawer));
        settleDrawer(home);
        click(home, R.id.left_drawer, position);
    }

    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ManagerForConnection.isInternetOnline returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The latest dialog says the message, and its OK closes the activity. */
    static void assertDialogOkCloses(Activity activity, int messageId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(messageId), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before checking that the activity is finishing.
        idleFor(0);
        assertTrue(activity.isFinishing());
    }

    static void closeAd() {
        // Takes the latest dialog of any kind, because the ads appear as dialogs in these tests.
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.dismiss();
        idleFor(0);
    }

    static void click(HomeActivity home, int viewId, int position) {
        ((AdapterView<?>) home.findViewById(viewId)).performItemClick(null, position, 0);
    }

    static void installYouTube() {
        PackageInfo youTube = new PackageInfo();
        youTube.packageName = "com.google.android.youtube";
        youTube.applicationInfo = new ApplicationInfo();
        youTube.applicationInfo.packageName = youTube.packageName;
        // Without this package the player shows the no-YouTube dialog, as PlayerActivityTest
        // checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youTube);
    }

    /** Taps the grid's cell, then starts the player with the intent that the tap sent. */
    static PlayerActivity openVideo(HomeActivity home, int position) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).closeDrawers();
        settleDrawer(home);
        click(home, R.id.video_list, position);
        // The grid tap starts the player for a result. Peeking leaves that intent queued, so a
        // later getNextStartedActivityForResult still finds it, as the back-from-video test needs.
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        installYouTube();
        // YouTube is installed before the build, so the player finds the package during setup.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        idleFor(0);
        return player;
    }

    static boolean visible(HomeActivity home, int viewId) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return home.findViewById(viewId).getVisibility() == View.VISIBLE;
    }
}
