/*
 * Decides when to offer the rating prompt, and shows it. Both methods use the same open counter in
 * preferences, so each rateApp call uses up one of the RATE_LIMIT showings that shouldRateApp
 * allows.
 */
package selsatro.humorparawhatsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class ManagerForRate {

    /**
     * The prompt is offered until it has been shown RATE_LIMIT times.
     */
    public static boolean shouldRateApp(Context context) {
        return ManagerForPreferences.getInstance(context).getTimesOpened() < FunnyVideosApplication.RATE_LIMIT;
    }

    /**
     * Shows the rating prompt and counts the showing.
     */
    public static void rateApp(final Activity activity) {
        // The count moves before the dialog appears, so a prompt that is dismissed or ignored
        // still uses up a showing.
        ManagerForPreferences.getInstance(activity).incrementTimesOpened();
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage("¿Te gustan estos vídeos? ¡Valóranos!")
                .setPositiveButton("Valorar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market URL resource is a format string that takes the package name,
                        // giving this app's store page; the negative button has no listener and
                        // only closes the dialog.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(String.format(activity.getString(R.string.appirator_market_url), activity.getPackageName()))));
                    }
                })
                .setNegativeButton("No, gracias", null)
                .show();
    }
}
