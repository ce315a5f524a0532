/*
 * Stand-in for the YouTube player API's initialization result (the player is a renderer in the
 * YouTube app on the device).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
