/*
 * Base for the player screens: each creation applies the slide transition and reports a "Video"
 * screen view to the analytics tracker held by the application, and subclasses call
 * overrideTransition when they close so leaving uses the same animations.
 */
package selsatro.humorparawhatsapp.player;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import selsatro.humorparawhatsapp.FunnyVideosApplication;
import selsatro.humorparawhatsapp.R;

public abstract class PlayerBaseActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overrideTransition();
		Tracker t = FunnyVideosApplication.getInstance().getmTagManager().getGaTracker();
        t.setScreenName("Video");
        t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Method to override the activity transition animation.
	 */
	protected void overrideTransition() {
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
    }
}
