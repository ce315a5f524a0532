/*
 * Checks the home screen as a user meets it, from launch through the grid and the drawer to the
 * return from the player. It reads views, dialogs, started intents, preferences and the store
 * file. Each test starts from the base class's fresh store. Most reach the grid through enterGrid
 * and move time only through the looper helpers, so ad timings and the drawer's state are
 * repeatable.
 */
package selsatro.humorparawhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import selsatro.humorparawhatsapp.home.HomeActivity;
import selsatro.humorparawhatsapp.player.PlayerActivity;

public class HomeActivityTest extends AppTest {

    @Test
    public void startLoadsAllVideosAndShowsCookieNoticeBeforeEnterButton() throws Exception {
        // A Madrid zone alone makes isEU true in the EU test, and first open is restored; these
        // are the states in which this test expects the cookie notice.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        ManagerForPreferences.getInstance(RuntimeEnvironment.getApplication()).setIsFirstOpen(true);
        HomeActivity home = launchHome();
        List<String> ids = new ArrayList<String>();
        // Despite its name, ids collects titles. All 32 must arrive, with both ends of the range
        // present.
        for (ParseObject video : FunnyVideosApplication.getInstance().getVideoList()) {
            ids.add(video.getString("title"));
        }
        assertEquals(VIDEOS, ids.size());
        assertTrue(ids.contains("Video 0") && ids.contains("Video 31"));
        // The enter button stays hidden until the notice is acknowledged.
        assertFalse(visible(home, R.id.enter_button));

        AlertDialog cookies = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cookies", shadowOf(cookies).getTitle());
        // The neutral button acknowledges the notice; idleFor(0) runs its posted effects before
        // the flag and the button are checked.
        cookies.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleFor(0);
        assertFalse(ManagerForPreferences.getInstance(home).isFirstOpen());
        assertTrue(visible(home, R.id.enter_button));
    }

    @Test
    public void noConnectionOrNoVideosShowNoInternetDialogWhoseOkCloses() throws Exception {
        // An empty store gives a successful load with no videos, which must lead to the same
        // dialog as being offline.
        Files.write(new File(store, "Video.json").toPath(), "[]".getBytes());
        HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The empty case waits for the finished query before its dialog appears; the offline case
        // below is asserted straight after setup.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertDialogOkCloses(empty, R.string.text_no_internet);

        // Dropping the network before the second launch makes the dialog appear during setup.
        offline();
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertDialogOkCloses(offline, R.string.text_no_internet);
    }

    @Test
    public void enterShowsSplashAdThenGridWithThumbnailsOpenDrawerAndBanner() throws Exception {
        HomeActivity home = launchHome();
        idleFor(InterstitialAd.LOAD_MILLIS);
        home.findViewById(R.id.enter_button).performClick();
        // Tapping enter shows the ad at once, and the content stays hidden until the ad is closed.
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(visible(home, R.id.post_splash_view));
        closeAd();
        settleDrawer(home);

        assertTrue(visible(home, R.id.post_splash_view));
        assertFalse(visible(home, R.id.splash_screen));
        GridView grid = (GridView) home.findViewById(R.id.video_list);
        assertEquals(VIDEOS, grid.getAdapter().getCount());
        ParseObject first = FunnyVideosApplication.getInstance().getVideoList().get(0);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(first.getString("title"), ((TextView) cell.findViewById(R.id.list_item_title)).getText().toString());
        // The key is whatever follows the first '=' in the link: watch?v=key5 gives key5. The
        // expected thumbnail URL is the one ManagerForImages puts in the preview's tag.
        String key = first.getString("link").split("=")[1];
        assertEquals("http://img.youtube.com/vi/" + key + "/1.jpg", cell.findViewById(R.id.list_item_preview).getTag());
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(home.findViewById(R.id.left_drawer)));
        LinearLayout publish = (LinearLayout) home.findViewById(R.id.publish_layout);
        // The banner ad view is expected as the layout's first child.
        assertTrue(publish.getChildAt(0) instanceof AdView);

        // The next ad fails to load after the splash ad: the grid and its banner are set up once.
        HomeActivity failing = launchHome();
        idleFor(InterstitialAd.LOAD_MILLIS);
        failing.findViewById(R.id.enter_button).performClick();
        // Going offline between the tap and closing the ad makes later ad loads fail; five load
        // periods give any retries time to run.
        offline();
        closeAd();
        idleFor(5 * InterstitialAd.LOAD_MILLIS);
        assertEquals(1, ((LinearLayout) failing.findViewById(R.id.publish_layout)).getChildCount());
    }

    static GridView grid(HomeActivity home) throws Exception {
        // Waits until the loading dialog is gone, or was never made, because each drawer pick runs
        // its query behind that dialog.
        waitFor(() -> home.mLoadingDialog == null || !home.mLoadingDialog.isShowing());
        return (GridView) home.findViewById(R.id.video_list);
    }

    static String title(HomeActivity home) {
        // The title lives in a custom action bar view, not in the bar's own title.
        return ((TextView) home.getSupportActionBar().getCustomView()).getText().toString();
    }

    @Test
    public void drawerListsSortByTheirKeyLimitToThirtyAndLinkTheStore() throws Exception {
        HomeActivity home = enterGrid();
        // Indexed by drawer position. Position 0 is the full list with no sort key; positions 5
        // and 6, favourites and the store, are tested separately.
        String[] keys = {null, "createdAt", "numViews", "numShares", "numFavourites"};
        String[] names = home.getResources().getStringArray(R.array.navigation_drawer_options);
        for (int position = 1; position <= 4; position++) {
            pick(home, position);
            // The dialog must be up right after the pick, before grid() waits for it to close.
            assertTrue(home.mLoadingDialog.isShowing());
            GridView grid = grid(home);
            assertEquals(names[position], title(home));
            // Each sorted list is cut to thirty of the 32 videos, and the application's list is
            // replaced by the same thirty.
            assertEquals(30, grid.getAdapter().getCount());
            assertEquals(30, FunnyVideosApplication.getInstance().getVideoList().size());
            // Every key has distinct values in the store, so each list must fall strictly from one
            // cell to the next.
            for (int i = 1; i < 30; i++) {
                String before = value((ParseObject) grid.getAdapter().getItem(i - 1), keys[position]);
                String after = value((ParseObject) grid.getAdapter().getItem(i), keys[position]);
                assertTrue(keys[position] + " " + before + " < " + after, before.compareTo(after) > 0);
            }
        }
        // Position 0 returns to the full list under the banner title.
        pick(home, 0);
        assertEquals(home.getString(R.string.banner_text), title(home));
        assertEquals(VIDEOS, grid(home).getAdapter().getCount());

        pick(home, 6);
        // Position 6 opens this package's store page.
        assertEquals("market://details?id=selsatro.humorparawhatsapp", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** Numbers padded, so that text order is number order. */
    private static String value(ParseObject video, String key) {
        // createdAt is compared as its stored string. Counters are padded to five digits, so 7
        // becomes 00007 and sorts before 00012 as text as well.
        return key.equals("createdAt") ? video.getString(key) : String.format("%05d", video.getNumber(key).intValue());
    }

    @Test
    public void sortedListFallsBackToFullListWhenQueryFindsNothing() throws Exception {
        HomeActivity home = enterGrid();
        // Emptying the store after entering makes the sorted query find nothing; the screen must
        // keep the full list it already has, visible, under the banner title.
        Files.write(new File(store, "Video.json").toPath(), "[]".getBytes());
        pick(home, 2);
        GridView grid = grid(home);
        assertEquals(VIDEOS, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(home.getString(R.string.banner_text), title(home));
    }

    @Test
    public void favouritesListIsRebuiltFromPreferencesAndHiddenWhenEmpty() throws Exception {
        HomeActivity home = enterGrid();
        pick(home, 5);
        // With no favourites saved, the grid is hidden rather than shown empty.
        assertEquals(View.GONE, grid(home).getVisibility());

        // Favourites are kept in preferences as a JSON array of link and title pairs.
        ManagerForPreferences.getInstance(home).setFavourites(new JSONArray()
                .put(new JSONObject().put("link", "https://www.youtube.com/watch?v=key7").put("title", "Video 7"))
                .put(new JSONObject().put("link", "https://www.youtube.com/watch?v=key9").put("title", "Video 9")).toString());
        // Picking again rebuilds the list from the saved pairs, in saved order.
        pick(home, 5);
        GridView grid = grid(home);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Video 9", ((ParseObject) grid.getAdapter().getItem(1)).getString("title"));
        // The application's list must match the grid's items, entry for entry.
        assertEquals(grid.getAdapter().getItem(1), FunnyVideosApplication.getInstance().getVideoList().get(1));
    }

    @Test
    public void openingVideoRaisesItsViewsAndStartsPlayerWithItsIndex() throws Exception {
        HomeActivity home = enterGrid();
        ParseObject video = FunnyVideosApplication.getInstance().getVideoList().get(3);
        // Titles are "Video " plus a number, so the prefix is six characters long; the store entry
        // is found by that number whatever the grid order is.
        int i = Integer.parseInt(video.getString("title").substring(6));
        PlayerActivity player = openVideo(home, 3);
        // Opening a video raises its numViews in the store by one.
        assertEquals(i + 1, stored(i).getInt("numViews"));
        // The player gets the grid position as its index, not the video's number; the false
        // default makes a missing extra fail too.
        assertEquals(3, player.getIntent().getIntExtra("index", -1));
        assertFalse(player.getIntent().getBooleanExtra("isFromFavourites", true));
    }

    @Test
    public void backFromSecondVideoShowsRatingPromptAndOtherwiseAnAd() throws Exception {
        HomeActivity home = enterGrid();
        // The second return shows the rating prompt, titled with the app name; the first and third
        // show an ad.
        String[] expected = {"Ad", home.getString(R.string.app_name), "Ad"};
        for (int video = 0; video < 3; video++) {
            PlayerActivity player = openVideo(home, video);
            player.onBackPressed();
            assertTrue(player.isFinishing());
            // Hands the player's result back to home as the platform would when the player
            // finishes, which brings up the dialog checked below.
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                    shadowOf(player).getResultCode(), null);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(expected[video], shadowOf(shown).getTitle());
            shown.dismiss();
        }
        // Only the one prompt was counted.
        assertEquals(1, ManagerForPreferences.getInstance(home).getTimesOpened());
    }

    @Test
    public void backClosesDrawerThenShowsExitAdAndClosesAppAfterIt() throws Exception {
        HomeActivity home = enterGrid();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // The first back only closes the open drawer.
        home.onBackPressed();
        settleDrawer(home);
        assertFalse(drawer.isDrawerOpen(home.findViewById(R.id.left_drawer)));
        assertFalse(home.isFinishing());

        // The second back shows the exit ad. Once it is closed, the activity must still be open
        // after 1400 ms and finishing by 1500 ms, so the app closes after a delay within that
        // window.
        home.onBackPressed();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        closeAd();
        idleFor(1400);
        assertFalse(home.isFinishing());
        idleFor(100);
        assertTrue(home.isFinishing());

        HomeActivity loading = launchHome();
        // Right after launch, before enter, back finishes at once.
        loading.onBackPressed();
        assertTrue(loading.isFinishing());

        HomeActivity other = launchHome();
        offline();
        // Offline, back also finishes at once.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void eachScreenSendsItsScreenView() throws Exception {
        openVideo(enterGrid(), 0);
        List<String> screens = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // Each message ends with the screen name after its last space.
            screens.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
        }
        // Exactly these two, in order: the grid, then the player.
        assertEquals(List.of("Lista", "Video"), screens);
    }

    @Test
    public void euUserIsToldByAnyOfSimNetworkOrTimeZone() throws Exception {
        HomeActivity home = launchHome();
        // EU if the SIM country is in the EU, or the network country on a GSM phone, or the zone
        // is European. On CDMA the network country is ignored, and UTC counts as EU.
        assertFalse(isEU(home, "us", "us", TelephonyManager.PHONE_TYPE_GSM, "America/New_York"));
        assertTrue(isEU(home, "es", "us", TelephonyManager.PHONE_TYPE_GSM, "America/New_York"));
        assertTrue(isEU(home, "us", "fr", TelephonyManager.PHONE_TYPE_GSM, "America/New_York"));
        assertFalse(isEU(home, "us", "fr", TelephonyManager.PHONE_TYPE_CDMA, "America/New_York"));
        assertTrue(isEU(home, "us", "us", TelephonyManager.PHONE_TYPE_GSM, "Europe/Madrid"));
        assertTrue(isEU(home, "us", "us", TelephonyManager.PHONE_TYPE_GSM, "UTC"));
    }

    private static boolean isEU(HomeActivity home, String sim, String network, int phoneType, String zone) {
        // Sets all four inputs before each call; the base class puts the default zone back after
        // the test.
        TelephonyManager telephony = (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso(sim);
        shadowOf(telephony).setNetworkCountryIso(network);
        shadowOf(telephony).setPhoneType(phoneType);
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        return home.isEU(home);
    }
}
