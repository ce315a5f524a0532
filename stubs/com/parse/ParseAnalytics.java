/*
 * Stand-in for Parse's analytics service, which is not rebuilt: an app open is a log line.
 */
package com.parse;

import android.content.Intent;
import android.util.Log;

public class ParseAnalytics {

    public static void trackAppOpened(Intent intent) {
        Log.i("ParseAnalytics", "app opened: " + intent);
    }
}
