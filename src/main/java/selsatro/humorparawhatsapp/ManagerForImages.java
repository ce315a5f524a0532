/*
 * Sets remote images on image views without blocking the UI thread. A URL already in the cache is
 * set at once. Otherwise a daemon thread downloads and decodes the image, caches it and posts back
 * to the main looper to set it. The cache is static and shared by every instance, and each access
 * to it is synchronized on the map.
 */
package selsatro.humorparawhatsapp;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads images off the main thread and keeps each one by its URL, so a cell shown again is not
 * fetched again.
 */
public class ManagerForImages {

    /**
     * Nothing in this class ever removes an entry, so the map grows by one drawable for each
     * distinct URL fetched.
     */
    private static final Map<String, Drawable> drawableMap = new HashMap<String, Drawable>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The view's tag holds the URL it waits for, so a recycled view only gets its latest image. A
     * failed download leaves the view as it was.
     */
    public void fetchDrawableOnThread(final String urlString, final ImageView imageView) {
        imageView.setTag(urlString);
        synchronized (drawableMap) {
            if (drawableMap.containsKey(urlString)) {
                imageView.setImageDrawable(drawableMap.get(urlString));
                return;
            }
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    InputStream is = new URL(urlString).openStream();
                    final Drawable drawable = Drawable.createFromStream(is, "src");
                    is.close();
                    // createFromStream gives null for data it cannot decode; nothing is cached
                    // then, so a later call for the same URL downloads again.
                    if (drawable == null) {
                        return;
                    }
                    synchronized (drawableMap) {
                        drawableMap.put(urlString, drawable);
                    }
                    // Views may only be touched on the main thread, hence the post rather than a
                    // direct set.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The tag check runs on the main thread at delivery time, so a view
                            // retagged in the meantime is left alone.
                            if (urlString.equals(imageView.getTag())) {
                                imageView.setImageDrawable(drawable);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("ManagerForImages", "fetchDrawable failed: " + urlString, e);
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }
}
