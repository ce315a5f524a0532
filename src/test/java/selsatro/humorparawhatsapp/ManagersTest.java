/*
 * Tests the small manager classes on their own: connectivity from the shadow network state, the
 * rating prompt's counter and store link, and the image fetcher against a local HTTP server that
 * counts the requests it gets.
 */
package selsatro.humorparawhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ManagersTest extends AppTest {

    @Test
    public void connectionIsOnlineOnlyWithAConnectedNetwork() {
        // The test environment starts online and goes offline once offline() clears the active
        // network.
        assertTrue(ManagerForConnection.isInternetOnline(RuntimeEnvironment.getApplication()));
        offline();
        assertFalse(ManagerForConnection.isInternetOnline(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void ratePromptCountsItsShowingsUpToTheLimitAndLinksTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each pass checks that the prompt is still due, then shows it, using up one showing;
        // after RATE_LIMIT passes, shouldRateApp is false.
        for (int shown = 0; shown < FunnyVideosApplication.RATE_LIMIT; shown++) {
            assertTrue(ManagerForRate.shouldRateApp(activity));
            ManagerForRate.rateApp(activity);
        }
        assertFalse(ManagerForRate.shouldRateApp(activity));

        // The last prompt still links to the store through its positive button.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("market://details?id=selsatro.humorparawhatsapp", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void imageIsFetchedOnceByUrlAndAFailedOneLeavesTheView() throws Exception {
        // A real PNG from the app's resources, so createFromStream decodes it to a drawable.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-mdpi/ic_action_important.png"));
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // An array, so that the handler lambda can increment the count.
        int[] requests = {0};
        server.createContext("/vi/key1/1.jpg", exchange -> {
            requests[0]++;
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/vi/";
            ImageView first = new ImageView(RuntimeEnvironment.getApplication());
            new ManagerForImages().fetchDrawableOnThread(base + "key1/1.jpg", first);
            // The download runs on its own thread; waitFor idles the looper so that the posted set
            // runs.
            waitFor(() -> first.getDrawable() != null);

            ImageView again = new ImageView(RuntimeEnvironment.getApplication());
            new ManagerForImages().fetchDrawableOnThread(base + "key1/1.jpg", again);
            // The second view gets the cached drawable at once, the same object, and the server
            // sees no second request.
            assertSame(first.getDrawable(), again.getDrawable());
            assertEquals(1, requests[0]);

            ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
            // No handler serves this path, so the server answers 404. openStream throws, the error
            // is logged and the view gets no drawable.
            new ManagerForImages().fetchDrawableOnThread(base + "none/1.jpg", missing);
            // The real sleep lets the download thread finish before the looper runs.
            Thread.sleep(300);
            idleFor(0);
            assertNull(missing.getDrawable());
        } finally {
            // Stopped without delay even when an assertion fails.
            server.stop(0);
        }
    }
}
