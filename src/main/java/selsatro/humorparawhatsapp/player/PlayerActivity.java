/*
 * Plays one video from the application's shared list in an embedded YouTube player and lets the
 * user share it or mark it as a favourite. Creation first checks the connection and the YouTube
 * app, and shows a blocking dialog that finishes the activity if either is missing. Otherwise the
 * view is built and the player fragment is initialised, and its callback cues the video. The
 * "index" extra picks the entry in the shared list, and every action reads that same entry.
 * Favourites live in preferences as a JSON array string of link and title objects, matched by
 * link.
 */
package selsatro.humorparawhatsapp.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.parse.ParseObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selsatro.humorparawhatsapp.FunnyVideosApplication;
import selsatro.humorparawhatsapp.ManagerForConnection;
import selsatro.humorparawhatsapp.ManagerForPreferences;
import selsatro.humorparawhatsapp.R;

public class PlayerActivity extends PlayerBaseActivity implements View.OnClickListener {

	/**
	 * Set only by a fresh, not restored, initialisation and null until then, so the share and
	 * fullscreen actions check it before use.
	 */
	protected YouTubePlayer mPlayer;
	private TextView mTitleTextView;
	private ImageView mFavouriteButton;
	private boolean mIsFavourite = false;
	/**
	 * Records that fullscreen was requested here; back and home use it to leave fullscreen first
	 * instead of closing the activity.
	 */
	protected boolean isFullScreen = false;
	/**
	 * Position in mCurrentList of the shown video, read from the "index" extra; -1 when the extra
	 * is absent.
	 */
	private int mCurrentIndex;
	private List<ParseObject> mCurrentList;
	/**
	 * When true the video was opened from the favourites screen, and the share and favourite
	 * actions skip updating the counters on the ParseObject.
	 */
	private boolean mIsFromFavourites = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If there are connection, we proceed to play the video.
		if (ManagerForConnection.isInternetOnline(this)) {
			// First we need to make sure we have Youtube actually installed.
			if (isYoutubeInstalled()) {
				setUpView();
			} else {
				showNoYoutubeDialog();
			}
		} else {
			// If there is not Internet connection, then we display a dialog.
			showNoInternetDialog();
		}
	}

	/**
	 * Method for setting up the view and its different components.
	 */
	private void setUpView() {
		setContentView(R.layout.activity_video);
		// ActionBar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View titleView = inflater.inflate(R.layout.actionbar_title, null);
		TextView textTitle = (TextView) titleView
				.findViewById(R.id.textview_title);
		textTitle.setText(getString(R.string.banner_text));

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(titleView);
		getSupportActionBar().show();

		mIsFromFavourites = getIntent().getBooleanExtra("isFromFavourites",
				false);
		mCurrentIndex = getIntent().getIntExtra("index", -1);
		// The list is held by the application rather than passed in the intent, so the index only
		// has meaning against that shared list.
		mCurrentList = FunnyVideosApplication.getInstance().getVideoList();

		mFavouriteButton = (ImageView) findViewById(R.id.video_favourite);
		mFavouriteButton.setOnClickListener(this);
		// Runs before the title is set, so the button icon reflects the stored favourites as soon
		// as the view appears.
		checkFavourite();

		// A NullPointerException while filling the title ends the activity instead of showing it
		// without one.
		try {
			mTitleTextView = (TextView) findViewById(R.id.video_title);
			mTitleTextView.setText(mCurrentList
					.get(mCurrentIndex).getString("title"));
		} catch (NullPointerException e) {
			finish();
		}

		findViewById(R.id.back_button).setOnClickListener(this);

		// The fragment is added and then initialised with the app's key; the listener fires later,
		// so the video is cued only once the player exists.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		YouTubePlayerSupportFragment fragment = new YouTubePlayerSupportFragment();
		fragmentTransaction.add(R.id.fragmentz, fragment);
		fragmentTransaction.commit();

		fragment.initialize(FunnyVideosApplication.YOUTUBE_ID,
				new YouTubePlayer.OnInitializedListener() {

					public void onInitializationSuccess(
							YouTubePlayer.Provider provider,
							YouTubePlayer player, boolean wasRestored) {

						// A restored player keeps its own state, so it is neither stored again nor
						// re-cued.
						if (!wasRestored) {
							mPlayer = player;
							playVideo();
						}
					}

					public void onInitializationFailure(
							YouTubePlayer.Provider provider,
							YouTubeInitializationResult youTubeInitializationResult) {
						// Any initialisation failure reuses the no-connection dialog, whose OK
						// finishes the activity.
						showNoInternetDialog();
					}
				});
	}

	/**
	 * Checks whether the current video is in the favourites.
	 */
	private void checkFavourite() {
		String favouritesString = ManagerForPreferences.getInstance(this)
				.getFavourites();
		// An empty string means nothing has been saved yet, so the flag stays false and the
		// not-favourite icon is shown.
		if (!favouritesString.equals("")) {
			JSONArray favouritesList;

			try {
				favouritesList = new JSONArray(favouritesString);
				JSONObject favouriteObject;

				for (int i = 0; i < favouritesList.length(); i++) {

					favouriteObject = favouritesList.getJSONObject(i);

					// The first stored object whose link equals the current video's link marks it
					// as a favourite; a malformed array is only logged.
					if (favouriteObject.get("link").equals(
							mCurrentList.get(mCurrentIndex)
									.getString("link"))) {
						mIsFavourite = true;
						break;
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (mIsFavourite) {
			mFavouriteButton.setImageResource(R.drawable.ic_action_important);
		} else {
			mFavouriteButton
					.setImageResource(R.drawable.ic_action_not_important);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_video, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home mirrors the back key: it leaves fullscreen first and closes the activity only when
		// not in fullscreen.
		if (item.getItemId() == android.R.id.home) {
			// If the video is in fullscreen, we exit this mode.
			if (isFullScreen) {
				mPlayer.setFullscreen(false);
				isFullScreen = false;
			} else { // If not, we exit the activity.
				super.onBackPressed();
				overrideTransition();
			}
		} else if (item.getItemId() == R.id.action_share) {
			// Before anything, we pause the video.
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
			}

			// A missing numShares counts as 0, so a stored 4 becomes 5 and an absent value becomes
			// 1; saveEventually queues the save for when the network allows.
			if (!mIsFromFavourites) {
				ParseObject video = mCurrentList
						.get(mCurrentIndex);
				Number numShares = 0;
				if (video.containsKey("numShares")) {
					numShares = video.getNumber("numShares");
				}
				numShares = numShares.intValue() + 1;
				video.put("numShares", numShares);
				video.saveEventually();
			}

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String url_app = "https://play.google.com/store/apps/details?id="
					+ getPackageName();
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)
					+ " " + url_app);

			String shareBody = mCurrentList.get(mCurrentIndex)
					.getString("title")
					+ " - "
					+ mCurrentList.get(mCurrentIndex)
							.getString("link");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));

		} else if (item.getItemId() == R.id.action_fullscreen) {
			// If the player is ready, we can set the fullscreen mode.
			if (mPlayer != null) {
				isFullScreen = true;
				mPlayer.setFullscreen(true);
			}
		}

		// Always defers to the superclass after handling, so its result is what the menu receives.
		return super.onOptionsItemSelected(item);
	}

	public void onBackPressed() {

		// If the video is full screen, we exit this mode.
		if (isFullScreen) {
			mPlayer.setFullscreen(false);
			isFullScreen = false;
		} else { // Otherwise, we can close this activity.
			super.onBackPressed();
			overrideTransition();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Returning to portrait clears the flag, so the next back press closes the activity
		// instead of trying to leave fullscreen.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isFullScreen = false;
		}
	}

	public void onClick(View view) {
		if (view.getId() == R.id.back_button) {
			finish();
			overrideTransition();
		} else if (mFavouriteButton == view) {
			// The preferences string is read fresh on each tap, so changes made elsewhere since
			// creation are kept.
			String favouritesString = ManagerForPreferences.getInstance(this)
					.getFavourites();

			// If the video is already in the favourites...
			if (mIsFavourite) {
				// We proceed to remove it.
				if (!favouritesString.equals("")) {
					JSONArray favouritesList;

					try {
						favouritesList = new JSONArray(favouritesString);
						// Removal rebuilds the array from every entry whose link differs, so all
						// entries for this video are dropped in one pass.
						JSONArray newFavouritesList = new JSONArray();
						JSONObject favouriteObject;

						for (int i = 0; i < favouritesList.length(); i++) {
							favouriteObject = favouritesList.getJSONObject(i);

							if (!favouriteObject.get("link").equals(
									mCurrentList
											.get(mCurrentIndex)
											.getString("link"))) {
								newFavouritesList.put(favouriteObject);
							}
						}

						ManagerForPreferences.getInstance(this).setFavourites(
								newFavouritesList.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Now we change the drawable.
				mFavouriteButton
						.setImageResource(R.drawable.ic_action_not_important);
			} else { // If the video is not in the favourites...
				try {

					// We have to add it.
					JSONArray favouritesList;
					// Adding appends a new link and title object, starting from an empty array
					// when nothing is stored yet.
					if (favouritesString.equals("")) {
						favouritesList = new JSONArray();
					} else {
						favouritesList = new JSONArray(favouritesString);
					}

					JSONObject favouriteObject = new JSONObject();
					favouriteObject.put("link", mCurrentList
							.get(mCurrentIndex).getString("link"));
					favouriteObject.put("title", mCurrentList
							.get(mCurrentIndex).getString("title"));
					favouritesList.put(favouriteObject);

					ManagerForPreferences.getInstance(this).setFavourites(
							favouritesList.toString());

					// Same counter rule as sharing: an absent numFavourites becomes 1, a stored 2
					// becomes 3.
					if (!mIsFromFavourites) {
						ParseObject video = mCurrentList
								.get(mCurrentIndex);
						Number numFavourites = 0;
						if (video.containsKey("numFavourites")) {
							numFavourites = video.getNumber("numFavourites");
						}
						numFavourites = numFavourites.intValue() + 1;
						video.put("numFavourites", numFavourites);
						video.saveEventually();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Now we change the drawable.
				mFavouriteButton.setImageResource(R.drawable.ic_action_important);
			}

			// Once finished, we invert the boolean value.
			mIsFavourite = !mIsFavourite;
		}
	}

	private void playVideo() {
		String link = mCurrentList.get(mCurrentIndex)
				.getString("link");
		String videoKey = link.substring(link.indexOf("?v=")
				+ "?v=".length());
		mPlayer.cueVideo(videoKey);
	}

	/**
	 * Checks if the youtube application is installed.
	 * 
	 * @return true if youtube is installed.
	 */
	public boolean isYoutubeInstalled() {
		PackageManager packageManager = getPackageManager();
		boolean isPackageFound;
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, which is
			// the only path that yields false.
			packageManager.getApplicationInfo("com.google.android.youtube", 0);
			isPackageFound = true;
		} catch (PackageManager.NameNotFoundException e) {
			isPackageFound = false;
		}
		return isPackageFound;
	}

	/**
	 * Shows a dialog saying that Youtube is not installed.
	 */
	private void showNoYoutubeDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(getString(R.string.no_youtube_app));
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Opens the store page for YouTube, then closes this screen, since no
						// player can be shown without the app.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.google.android.youtube"));
						startActivity(intent);
						finish();
						overrideTransition();
					}
				});

		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	/**
	 * Shows a dialog saying that there is no Internet connection.
	 */
	private void showNoInternetDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false)
				.setMessage(getString(R.string.text_no_internet))
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finish();
						overrideTransition();
					}
				}).create();
		// Not cancelable, so the only way out is OK, which finishes the activity: without a
		// connection the view, list and player are never set up.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
