package selsatro.humorparawhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import selsatro.humorparawhatsapp.home.HomeActivity;

/**
 * The start: does Android's part, as a phone's launcher would, on a copy of the sample store, then
 * prints what the screen shows and saves it as target/home.png. Run with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File store = new File("target/parse-store");
        store.mkdirs();
        // REPLACE_EXISTING resets a copy left by an earlier run; without it Files.copy throws
        // FileAlreadyExistsException when the target exists.
        Files.copy(new File("stubs/parse-store/Video.json").toPath(), new File(store, "Video.json").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("parse.store", store.getAbsolutePath());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Up to 500 rounds of 10 ms each, about 5 seconds; if the list is still null after that,
        // the size call below throws NullPointerException.
        for (int i = 0; i < 500 && FunnyVideosApplication.getInstance().getVideoList() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Also runs tasks that were posted during the last round of the loop.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Videos loaded: " + FunnyVideosApplication.getInstance().getVideoList().size());
        View screen = home.getWindow().getDecorView();
        printTexts("Screen", screen);
        // Gives the last dialog shown or null; isShowing skips a dialog that has already been
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts("Dialog", dialog.getWindow().getDecorView());
        }
        // Uses the window's laid-out size; a width or height of zero makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Walks depth first, in child order; a view that is not VISIBLE is skipped with its whole
     * subtree, and empty texts are not printed.
     */
    private static void printTexts(String where, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(where + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(where, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
