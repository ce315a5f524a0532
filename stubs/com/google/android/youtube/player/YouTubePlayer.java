/*
 * Stand-in for the YouTube player API (the player is a renderer in the YouTube app on the device):
 * only the calls the app makes.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    boolean isPlaying();

    void pause();

    void setFullscreen(boolean fullscreen);

    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
