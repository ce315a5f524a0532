/*
 * Lazily builds one shared holder for the TagManager, the GoogleAnalytics instance and a Tracker
 * created from the ga_trackingId string resource. Callers obtain it through getInstance and then
 * read the tracker or the data layer from it.
 */
package selsatro.humorparawhatsapp;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

public class ManagerForTagging {
    // The {@see GoogleAnalytics} instance
    private static GoogleAnalytics mGa;
    private static Tracker mTracker;

    // The {@see TagManager} instance
    static private TagManager mTagManager;

    static private Container mContainer;

    private static ManagerForTagging mInstance;


    public static ManagerForTagging getInstance (Context context) {
        if (mInstance == null) {
            mInstance =  new ManagerForTagging(context);
        }
        return mInstance;
    }

    /**
     * Package-private, and it assigns the static fields, so constructing another instance directly
     * would replace the shared tracker.
     */
    ManagerForTagging (Context context) {
        mTagManager = TagManager.getInstance(context);
        mGa = GoogleAnalytics.getInstance(context);
        mTracker = mGa.newTracker(context.getResources().getString(R.string.ga_trackingId));
    }

    public Tracker getGaTracker() { return mTracker; }

	/**
	 * Asks TagManager for the data layer on every call rather than keeping a copy.
	 */
	public DataLayer getDataLayer() {
        return mTagManager.getDataLayer();
    }

    public Container getContainer() { return mContainer; }
}
