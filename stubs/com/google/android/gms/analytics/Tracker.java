/*
 * Stand-in for a Google Analytics tracker (analytics services are not rebuilt): a hit is a log
 * line with its screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // Only logs; the real Tracker sends hits to Google Analytics.
        Log.i("Analytics", trackingId + " " + hit.get("hitType") + ": " + screenName);
    }
}
