/*
 * Stand-in for the Parse SDK's entry point: the cloud it talked to no longer exists. This one keeps
 * each class as a JSON file in a local store, the folder named by the system property
 * "parse.store" (see README).
 */
package com.parse;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Parse {

    public static final String STORE_PROPERTY = "parse.store";

    public static void initialize(Context context, String applicationId, String clientKey) {
        // Only logs; the real initialize keeps the app id and key for its server requests.
        Log.i("Parse", "initialized for " + applicationId + ", store " + System.getProperty(STORE_PROPERTY));
    }

    /** The JSON file that holds one class's objects. */
    static File storeFile(String className) throws ParseException {
        String folder = System.getProperty(STORE_PROPERTY);
        if (folder == null) {
            throw new ParseException("no store: the system property " + STORE_PROPERTY + " is not set", null);
        }
        return new File(folder, className + ".json");
    }
}
