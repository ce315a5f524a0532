/*
 * Tests the player screen: what it shows for a video, its dialogs when the video app is missing or
 * the device is offline, the favourite star and the share action with their store counters, how
 * back and home leave fullscreen, and that playing from favourites leaves the counters alone. Most
 * players come from a grid tap through openVideo, so their intents are the ones the grid really
 * sends.
 */
package selsatro.humorparawhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;
import com.parse.ParseObject;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import selsatro.humorparawhatsapp.home.HomeActivity;
import selsatro.humorparawhatsapp.player.PlayerActivity;

public class PlayerActivityTest extends AppTest {

    /**
     * Stands for the back key in leave(); it must differ from android.R.id.home.
     */
    private static final int KEY_BACK = 0;

    /** The action bar's menu as the player fills it; selecting an item goes through the player. */
    private static void select(PlayerActivity player, int itemId) {
        // A new menu on every call, so findItem sees exactly what the player added.
        MenuBuilder menu = new MenuBuilder(player);
        player.onCreateOptionsMenu(menu);
        // Home is added by hand with its platform id; any other item must already be in the menu
        // the player filled.
        MenuItem item = itemId == android.R.id.home ? menu.add(0, itemId, 0, "home") : menu.findItem(itemId);
        player.onOptionsItemSelected(item);
    }

    private static int number(String title) {
        // Skips the "Video " prefix: "Video 12" gives 12.
        return Integer.parseInt(title.substring(6));
    }

    /**
     * Joins the text of every text view under the view, depth first, so text can be checked
     * without knowing the layout.
     */
    private static String screenText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += screenText(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    @Test
    public void playerShowsTitleAndCuesVideoIdOfTheLink() throws Exception {
        PlayerActivity player = openVideo(enterGrid(), 4);
        ParseObject video = FunnyVideosApplication.getInstance().getVideoList().get(4);
        assertEquals(video.getString("title"), ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        // The fragment's text must end with the video id taken from the link, e.g. " key17" for
        // Video 17.
        assertTrue(screenText(player.findViewById(R.id.fragmentz)).endsWith(" key" + number(video.getString("title"))));
    }

    @Test
    public void noYouTubeAppOffersItsStorePageAndNoConnectionClosesPlayer() {
        // Opened directly, before installYouTube, so the no-YouTube dialog appears.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("index", 0);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertDialogOkCloses(player, R.string.no_youtube_app);
        // After OK, the YouTube store page is opened as well.
        assertEquals("market://details?id=com.google.android.youtube", shadowOf(player).getNextStartedActivity().getDataString());

        installYouTube();
        offline();
        PlayerActivity offline = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        AlertDialog noInternet = ShadowAlertDialog.getLatestAlertDialog();
        // Back must not dismiss the no-internet dialog; only its OK closes the player.
        noInternet.onBackPressed();
        assertTrue(noInternet.isShowing());
        assertDialogOkCloses(offline, R.string.text_no_internet);
    }

    @Test
    public void starRemovesEveryEntryOfTheVideoThenAddsItAndRaisesFavourites() throws Exception {
        HomeActivity home = enterGrid();
        ParseObject video = FunnyVideosApplication.getInstance().getVideoList().get(1);
        JSONObject entry = new JSONObject().put("link", video.getString("link")).put("title", video.getString("title"));
        JSONObject other = new JSONObject().put("link", "https://www.youtube.com/watch?v=other").put("title", "Other");
        ManagerForPreferences preferences = ManagerForPreferences.getInstance(home);
        // The entry is saved twice with another in between, so one tap must remove every copy of
        // it.
        preferences.setFavourites(new JSONArray().put(entry).put(other).put(entry).toString());

        PlayerActivity player = openVideo(home, 1);
        ImageView star = (ImageView) player.findViewById(R.id.video_favourite);
        // Already a favourite, so the star starts filled.
        assertEquals(R.drawable.ic_action_important, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        // The first tap removes both copies and keeps the other entry in place.
        assertEquals(new JSONArray().put(other).toString(), preferences.getFavourites());
        assertEquals(R.drawable.ic_action_not_important, shadowOf(star.getDrawable()).getCreatedFromResId());

        int i = number(video.getString("title"));
        // Read after the removal, so the next add is measured from here.
        int favourites = stored(i).getInt("numFavourites");
        star.performClick();
        // The second tap appends the entry after the rest and raises numFavourites by one.
        assertEquals(new JSONArray().put(other).put(entry).toString(), preferences.getFavourites());
        assertEquals(R.drawable.ic_action_important, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(favourites + 1, stored(i).getInt("numFavourites"));
    }

    @Test
    public void shareRaisesSharesAndOffersTitleAndLink() throws Exception {
        PlayerActivity player = openVideo(enterGrid(), 5);
        ParseObject video = FunnyVideosApplication.getInstance().getVideoList().get(5);
        int i = number(video.getString("title"));
        select(player, R.id.action_share);
        // numShares starts at 32 - i, so sharing Video 5 turns 27 into 28.
        assertEquals(VIDEOS - i + 1, stored(i).getInt("numShares"));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The share intent comes wrapped in a chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is the title and link joined by " - "; the subject is the app name followed by
        // its store page.
        assertEquals(video.getString("title") + " - " + video.getString("link"), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(player.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=selsatro.humorparawhatsapp",
                share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backAndHomeLeaveFullscreenBeforeClosingThePlayer() throws Exception {
        HomeActivity home = enterGrid();
        // Run once with the back key and once with the home item.
        for (int exit : new int[] {KEY_BACK, android.R.id.home}) {
            PlayerActivity player = openVideo(home, 0);
            select(player, R.id.action_fullscreen);
            // The first exit only leaves fullscreen; the second closes the player.
            leave(player, exit);
            assertFalse(player.isFinishing());
            leave(player, exit);
            assertTrue(player.isFinishing());
        }
        PlayerActivity player = openVideo(home, 0);
        select(player, R.id.action_fullscreen);
        // Turning to portrait ends fullscreen, so a single back then closes the player.
        Configuration portrait = new Configuration(player.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        player.onConfigurationChanged(portrait);
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    private static void leave(PlayerActivity player, int exit) {
        // KEY_BACK presses back; any other value is selected as a menu item id.
        if (exit == KEY_BACK) {
            player.onBackPressed();
        } else {
            select(player, exit);
        }
    }

    @Test
    public void countersStayFromFavourites() throws Exception {
        HomeActivity home = enterGrid();
        // A single favourite, Video 3, so grid position 0 after picking favourites is that video.
        ManagerForPreferences.getInstance(home).setFavourites(new JSONArray()
                .put(new JSONObject().put("link", "https://www.youtube.com/watch?v=key3").put("title", "Video 3")).toString());
        pick(home, 5);
        // The store's bytes before playing.
        byte[] before = Files.readAllBytes(new File(store, "Video.json").toPath());

        PlayerActivity player = openVideo(home, 0);
        assertTrue(player.getIntent().getBooleanExtra("isFromFavourites", false));
        assertTrue(screenText(player.findViewById(R.id.fragmentz)).endsWith(" key3"));
        // Opened from the grid, sharing and toggling the star would change the counters; opened
        // from favourites, the store's bytes must stay the same.
        select(player, R.id.action_share);
        player.findViewById(R.id.video_favourite).performClick();
        player.findViewById(R.id.video_favourite).performClick();
        assertEquals(new String(before), new String(Files.readAllBytes(new File(store, "Video.json").toPath())));
    }
}
