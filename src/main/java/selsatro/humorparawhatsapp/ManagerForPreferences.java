/*
 * Wraps the app's default SharedPreferences to keep an open counter, a first-open flag and a
 * favourites string. One lazily created instance is shared by all callers. Every write uses
 * commit, which saves synchronously before returning.
 */
package selsatro.humorparawhatsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ManagerForPreferences {

    protected Context context;
    protected static ManagerForPreferences instancia;
    protected SharedPreferences sharedPreferences;

    /**
     * These key strings are the names under which values are stored, spelling included; changing
     * one would orphan values already saved under the old key.
     */
    private final String PREFERENCES_TIMES_OPENED = "prefrences_times_opened";
    private final String PREFERENCES_FIRST_OPEN = "prefrences_first_open";
    private final String PREFERENCES_FAVOURITES = "prefrences_favourites";

    protected ManagerForPreferences(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * The Context passed on the first call is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static ManagerForPreferences getInstance(Context context) {
        if (instancia == null) {
            instancia = new ManagerForPreferences(context);
        }
        return instancia;
    }

    public int getTimesOpened () {
        return sharedPreferences.getInt(PREFERENCES_TIMES_OPENED, 0);
    }

    public void incrementTimesOpened () {
        // Reads the stored count and then writes it back plus one: with nothing stored yet the
        // first call saves 1, the next saves 2.
        int timesOpened = getTimesOpened();
        sharedPreferences.edit().putInt(PREFERENCES_TIMES_OPENED, timesOpened + 1).commit();
    }

    public String getFavourites () {
        // Returns an empty string until setFavourites has stored a value.
        return sharedPreferences.getString(PREFERENCES_FAVOURITES, "");
    }

    public void setFavourites (String favourites) {
        sharedPreferences.edit().putString(PREFERENCES_FAVOURITES, favourites).commit();
    }

    public boolean isFirstOpen() {
        // Reports true until setIsFirstOpen(false) has been saved.
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_OPEN, true);
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_OPEN, isFirstOpen).commit();
    }

}
