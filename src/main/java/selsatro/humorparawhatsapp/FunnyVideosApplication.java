package selsatro.humorparawhatsapp;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.PushService;

import java.util.List;

import selsatro.humorparawhatsapp.home.HomeActivity;

/**
 * Class that keep references in memory garbage, such as the Data returned
 * from querying Parse database, and the instances of the tracking Google
 * Analytics and TagManager.
 */
public class FunnyVideosApplication extends Application {

    public static final String YOUTUBE_ID = "YOUR_YOUTUBE_API_KEY";
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    /**
     * Set in the constructor, so getInstance is usable before onCreate, though mTagManager stays
     * null until onCreate runs.
     */
    protected static FunnyVideosApplication instancia;
    /**
     * Null until setVideoList is called; the setter keeps the caller's list reference rather than
     * copying it.
     */
    private List<ParseObject> videoList;
    private ManagerForTagging mTagManager;

    public static final int RATE_LIMIT = 2;

    /**
     * Parse is initialized before the push callback is registered, because PushService needs an
     * initialized Parse client.
     */
    @Override
    public void onCreate() {
        // inicializa o Parse
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        // notificacoes
        PushService.setDefaultPushCallback(this, HomeActivity.class);

        // tagging
        mTagManager = ManagerForTagging.getInstance(this);
    }

    public FunnyVideosApplication() {
        super();
        instancia = this;
    }

    public static FunnyVideosApplication getInstance() {
        return instancia;
    }

    public List<ParseObject> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ParseObject> videoList) {
        this.videoList = videoList;
    }

    public ManagerForTagging getmTagManager() {
        return mTagManager;
    }
}
