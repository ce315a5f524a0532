/*
 * Stand-in for the YouTube player fragment (the player is a renderer in the YouTube app on the
 * device): a plain placeholder view that shows the id of the cued video. Once the fragment is up it
 * hands the listener a player.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;
    private TextView screen;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        return screen;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            // Always reports success with wasRestored false, never failure; the real fragment
            // reports SERVICE_MISSING when the YouTube app is absent.
            listener.onInitializationSuccess(this, new YouTubePlayer() {
                public void cueVideo(String videoId) {
                    screen.setText("▶ " + videoId);
                }

                public boolean isPlaying() {
                    return false;
                }

                public void pause() {
                }

                public void setFullscreen(boolean fullscreen) {
                }
            }, false);
        }
    }
}
