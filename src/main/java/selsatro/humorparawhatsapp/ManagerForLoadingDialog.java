/*
 * Builds and shows an indeterminate progress dialog that the user cannot cancel, and returns it so
 * the caller can close it when the work ends.
 */
package selsatro.humorparawhatsapp;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning dialog shown while a query runs; the caller dismisses it.
 */
public class ManagerForLoadingDialog extends ProgressDialog {

    /**
     * Protected, so code outside the package and its subclasses gets one through the static show.
     */
    protected ManagerForLoadingDialog(Context context) {
        super(context);
    }

    public static ManagerForLoadingDialog show(Context context, String title, String message) {
        ManagerForLoadingDialog dialog = new ManagerForLoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
