/*
 * Reports whether the device is online by asking the platform connectivity service for its active
 * network; no active network at all counts as offline, the same as a disconnected one.
 */
package selsatro.humorparawhatsapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ManagerForConnection {

    /**
     * True only when the device has an active network and it is connected.
     */
    public static boolean isInternetOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
