/*
 * Base activity for screens that extend it. On creation it applies a slide-in and slide-out
 * transition and records a Google Analytics screen view through the application's shared tagging
 * manager. It can also host an AdMob banner, which exists only after setUpPublish is called. The
 * pause, resume and destroy overrides pass those lifecycle events to the banner when it is
 * present.
 */
package selsatro.humorparawhatsapp;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Activity base com Transicao específica entre activities
 */
public class HomeBaseActivity extends SherlockActivity {

    protected InterstitialAd mInterstitialAd;
    private AdView mBannerAdView;
    public ManagerForLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition is applied right after super.onCreate. The tracker below is reached
        // through FunnyVideosApplication's static instance and reports the fixed screen name Lista
        // for every subclass that calls this method.
        overrideTransition();

        // Get tracker.
        Tracker t = FunnyVideosApplication.getInstance().getmTagManager().getGaTracker();
         // Set screen name.
        t.setScreenName("Lista");
         // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Protected so subclasses can substitute other animations; both resource IDs must exist in
     * R.anim.
     */
    protected void overrideTransition () {
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
    }

    @Override
    protected void onDestroy() {
        // The banner is null when setUpPublish was never called, so activities without a banner
        // skip this destroy call.
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
        }
        super.onDestroy();
    }

    /*
        Admob Banner ad setup
     */
    protected void setUpPublish(String adUnitId) {
        mBannerAdView = new AdView(this);
        mBannerAdView.setAdUnitId(adUnitId);
        mBannerAdView.setAdSize(AdSize.BANNER);
        // The current content view must contain a LinearLayout with id publish_layout, so call
        // this only after setContentView; each call creates and adds another AdView.
        LinearLayout parent = (LinearLayout) findViewById(R.id.publish_layout);
        parent.addView(mBannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        // Pauses the banner before the superclass pauses; onResume mirrors this by resuming it
        // after super.onResume.
        if (mBannerAdView != null) {
            mBannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBannerAdView != null) {
            mBannerAdView.resume();
        }
    }

}
