/*
 * Stand-in for Google's interstitial ad (ad services are not rebuilt): a placeholder ad is ready
 * LOAD_MILLIS after loadAd, or fails to load when there is no connection then; show() displays a
 * ready ad as a plain dialog and uses it up, and closing the dialog tells the listener.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public static final long LOAD_MILLIS = 1000;

    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A ready ad calls no listener method here; the real InterstitialAd calls
                // onAdLoaded, so only isLoaded shows success.
                loaded = network != null && network.isConnected();
                if (!loaded && adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        }, LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setMessage("Interstitial ad")
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        // The real show opens a full-screen ad and calls onAdOpened, which this stub never calls.
        dialog.show();
    }
}
