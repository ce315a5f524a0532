/*
 * Runs the home screen. On create it preloads an interstitial ad and, when online, fetches Video
 * records from Parse, shuffles them and publishes them to FunnyVideosApplication. A successful
 * fetch posts message 0 to mLoadingHandler, which may show a cookie notice and then reveals the
 * enter button. Tapping that button shows the splash ad, and closing or failing it calls
 * setPostSplashView to build the grid, action bar and navigation drawer. Drawer entries switch the
 * grid between the shuffled list, server-sorted queries and favourites rebuilt from preferences,
 * and each switch republishes the shown list so grid positions match what the player receives. One
 * shared mInterstitialAd serves the splash, return-from-player and exit moments, with its listener
 * swapped before each show.
 */
package selsatro.humorparawhatsapp.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selsatro.humorparawhatsapp.FunnyVideosApplication;
import selsatro.humorparawhatsapp.HomeBaseActivity;
import selsatro.humorparawhatsapp.ManagerForConnection;
import selsatro.humorparawhatsapp.ManagerForLoadingDialog;
import selsatro.humorparawhatsapp.ManagerForPreferences;
import selsatro.humorparawhatsapp.ManagerForRate;
import selsatro.humorparawhatsapp.R;
import selsatro.humorparawhatsapp.player.PlayerActivity;

/**
 * Acts as the item listener for both the grid and the drawer list, the click listener for the
 * enter button and the callback for mLoadingHandler, where messages 0 and 200 drive the entry and
 * exit steps.
 */
public class HomeActivity extends HomeBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, Handler.Callback {

    protected Button mEnterButton;
    protected Animation mEnterAnimation;
    /**
     * Counts grid taps that open a video; shouldShowAppirater matches only when it equals exactly
     * 2.
     */
    protected int mAdCounter = 0;
    private TextView mTitleText;
    /**
     * True while the grid shows favourites rebuilt from preferences; it is passed to the player
     * and makes onItemClick skip view counting for those locally built objects.
     */
    private boolean isFromFavourites = false;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The drawer list, menu, grid and title view stay null until setUpView runs, so any code
     * touching them must run after the post-splash view is built.
     */
    private ListView mDrawerList;
    protected Handler mLoadingHandler;
    /**
     * Holds whatever a drawer pick last loaded, while mVideoList keeps the full shuffled fetch so
     * that setDefaultList can restore it.
     */
    protected List<ParseObject> mFilteredVideoList;
    protected List<ParseObject> mVideoList;
    private String[] menu;
    private GridView grid;

    /**
     * Starts loading in onCreate under previousListener, which nulls the ad on failure so the show
     * methods fall through to their no-ad branch.
     */
    protected void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.setAdListener(previousListener);
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The grid appears whether the splash ad closes or never loads. Another ad is then requested
     * under the preload listener, so later shows have one ready and the grid is set up only once.
     */
    protected AdListener splashListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e("ERROR", "CODE" + errorCode);
            setPostSplashView();
            mInterstitialAd.setAdListener(previousListener);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }

        @Override
        public void onAdClosed() {
            setPostSplashView();
            mInterstitialAd.setAdListener(previousListener);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    };

    /**
     * Only covers the first load and the one after the splash ad. The show methods replace it
     * before any ad is displayed.
     */
    protected AdListener previousListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e("ERROR", "CODE" + errorCode);
            mInterstitialAd = null;
        }
    };

    /**
     * Attached by showAd after the player returns; it requests a fresh ad both when one closes and
     * when loading fails, so the next return has one queued.
     */
    protected AdListener onBackListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    };

    /**
     * Attached only just before the exit ad shows. A load failure finishes at once, while a close
     * sends message 200 with a 1500 ms delay and handleMessage then finishes the activity.
     */
    protected AdListener exitListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            finish();
            overrideTransition();
        }

        @Override
        public void onAdClosed() {
            mLoadingHandler.sendEmptyMessageDelayed(200, 1500);
        }
    };

    /**
     * A null ad means the preload failed, and an ad not yet loaded cannot show, so go straight to
     * the grid.
     */
    protected void showSplashAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(splashListener);
            mInterstitialAd.show();
        } else {
            setPostSplashView();
        }
    }

    /**
     * Online back-press path: shows a loaded ad under exitListener, which finishes afterwards, or
     * finishes immediately with the exit transition.
     */
    protected void showExitAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(exitListener);
            mInterstitialAd.show();
        } else {
            finish();
            overrideTransition();
        }
    }

    /**
     * Runs on each return from the player unless the rating prompt shows instead; a null ad, left
     * by a failed preload, skips the show.
     */
    protected void showAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(onBackListener);
            mInterstitialAd.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        getSupportActionBar().hide();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Built here so onPostCreate and onConfigurationChanged have a toggle to call, but it is
        // only attached as the drawer listener in setUpView.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        );
        loadInterstitialAd();

        ParseAnalytics.trackAppOpened(getIntent());
        mEnterButton = (Button) findViewById(R.id.enter_button);
        mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_slide_in);
        // Created before the fetch starts because the fetch callback posts message 0 to it.
        mLoadingHandler = new Handler(this);
        // An offline start never fetches, and the dialog's OK closes the activity.
        if (ManagerForConnection.isInternetOnline(this)) {
            getParseVideos();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // The grid and the drawer list share this listener, so an open drawer means the position
        // indexes menu rather than the video list.
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            handleMenuClick(position);
        } else {
            mAdCounter++;
            // A missing numViews counts as 0, so the first tap stores 1; saveEventually queues the
            // write instead of waiting on the network. The video comes from the application list,
            // which matches the grid after every list switch.
            if (!isFromFavourites) {
                ParseObject video = FunnyVideosApplication.getInstance().getVideoList().get(position);
                Number views = 0;
                if (video.containsKey("numViews"))
                    views = video.getNumber("numViews");
                views = views.intValue() + 1;
                video.put("numViews", views);
                video.saveEventually();
            }
            // Request code 200 is not checked in onActivityResult, which treats every return the
            // same way.
            Intent player = getVideoIntent(position);
            startActivityForResult(player, 200);
        }
    }

    private void handleMenuClick(final int position) {

        String title = menu[position];
        // Position 6 opens the store page built from appirator_market_url and the package name,
        // and leaves the drawer open and the title unchanged.
        if (position == 6) {
            isFromFavourites = false;
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(getString(R.string.appirator_market_url), getPackageName()))));
        } else {
            mDrawerLayout.closeDrawer(mDrawerList);
            mTitleText.setText(title);
            if (position == 0) {
                isFromFavourites = false;
                setDefaultList();
            } else if (position == 5) {
                isFromFavourites = true;
                grid.setVisibility(View.GONE);
                String favourites = ManagerForPreferences.getInstance(this).getFavourites();
                if (!favourites.equals("")) {
                    mFilteredVideoList = new ArrayList<ParseObject>();
                    try {
                        JSONArray jsonArray = new JSONArray(favourites);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ParseObject video = new ParseObject("Video");
                            JSONObject jsonCache = jsonArray.getJSONObject(i);
                            video.put("link", jsonCache.getString("link"));
                            video.put("title", jsonCache.getString("title"));
                            mFilteredVideoList.add(video);
                        }

                        HomeListAdapter adapter = new HomeListAdapter(HomeActivity.this, mFilteredVideoList);
                        grid.setAdapter(adapter);
                        // Publishing the list keeps the player's index in step with the grid.
                        FunnyVideosApplication.getInstance().setVideoList(mFilteredVideoList);
                        grid.setVisibility(View.VISIBLE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Other positions run a 30-row server query sorted by getParseQuery, and an error,
                // a null result or an empty result falls back to the shuffled full list.
                isFromFavourites = false;
                ParseQuery<ParseObject> parseQuery = getParseQuery(position);
                parseQuery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> videos, ParseException e) {
                        if (e == null && videos != null && videos.size() > 0) {
                            try {
                                mFilteredVideoList = videos;
                                if (mFilteredVideoList.size() > 0) {
                                    HomeListAdapter adapter = new HomeListAdapter(HomeActivity.this, mFilteredVideoList);
                                    grid.setAdapter(adapter);
                                    FunnyVideosApplication.getInstance().setVideoList(mFilteredVideoList);
                                } else {
                                    setDefaultList();
                                }
                            } catch (Exception pe) {
                                setDefaultList();
                            }
                        } else {
                            setDefaultList();
                        }
                        // The grid reappears whichever branch ran, and the loading dialog is
                        // dismissed only if it exists and is still showing.
                        grid.setVisibility(View.VISIBLE);
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
                // The dialog opens and the grid hides right after the query is sent, and the
                // callback above reverses both.
                mLoadingDialog = ManagerForLoadingDialog.show(this, "", "");
                grid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Positions 1 to 4 choose the sort: newest, most viewed, most shared or most favourited. Any
     * other position returns an unsorted query capped at 30 rows.
     */
    private ParseQuery<ParseObject> getParseQuery(int position) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Video");
        parseQuery.setLimit(30);
        switch (position) {
            case 1:
                parseQuery.orderByDescending("createdAt");
                break;
            case 2:
                parseQuery.orderByDescending("numViews");
                break;
            case 3:
                parseQuery.orderByDescending("numShares");
                break;
            case 4:
                parseQuery.orderByDescending("numFavourites");
                break;
        }
        return parseQuery;
    }

    @Override
    public void onClick(View v) {
        if (v == mEnterButton) {
            // Offline skips the splash ad and builds the grid from the list that was already
            // fetched.
            if (ManagerForConnection.isInternetOnline(this)) {
                showSplashAd();
            } else {
                setPostSplashView();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The null checks cover presses made before setUpView has found the drawer; when the
        // drawer is open, the press only closes it.
        if (mDrawerLayout != null && mDrawerList != null && mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            if (ManagerForConnection.isInternetOnline(this)) {
                showExitAd();
            } else {
                finish();
                overrideTransition();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, returning from the second opened video, with mAdCounter at 2, may show the
        // rating prompt instead of an ad, and every other return calls showAd.
        if (shouldShowAppirater()) {
            ManagerForRate.rateApp(this);
        } else {
            showAd();
        }
    }

    /**
     * Switches from the splash to a grid built on mVideoList, wires the drawer toggle and a custom
     * action-bar title, and fills the drawer from navigation_drawer_options. The enter button that
     * leads here is only shown after getParseVideos has filled mVideoList.
     */
    protected void setUpView() {
        findViewById(R.id.splash_screen).setVisibility(View.GONE);
        findViewById(R.id.post_splash_view).setVisibility(View.VISIBLE);
        mEnterButton.setVisibility(View.GONE);
        grid = (GridView) findViewById(R.id.video_list);
        HomeListAdapter adapter = new HomeListAdapter(HomeActivity.this, mVideoList);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A custom view replaces the action-bar title so that handleMenuClick and setDefaultList
        // can change its text.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.actionbar_title, null);
        mTitleText = (TextView) v.findViewById(R.id.textview_title);
        mTitleText.setText(getString(R.string.banner_text));

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().show();

        menu = getResources().getStringArray(R.array.navigation_drawer_options);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, menu));
        mDrawerList.setOnItemClickListener(this);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's indicator in line with the drawer's restored open or closed state.
        mDrawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar home button opens or closes the drawer by hand, and the event is still
        // passed to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * True only at exactly the second opened video and only if ManagerForRate agrees; the counter
     * only grows, so later taps never match again.
     */
    protected boolean shouldShowAppirater() {
        return mAdCounter == 2 && ManagerForRate.shouldRateApp(this);
    }

    /**
     * The index refers to the list last published to FunnyVideosApplication, which every grid
     * change updates.
     */
    protected Intent getVideoIntent(final int position) {
        Intent player = new Intent(this, PlayerActivity.class);
        player.putExtra("index", position);
        player.putExtra("isFromFavourites", isFromFavourites);
        return player;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 200 comes from exitListener and closes the screen; any other value, which in
        // practice is 0 from getParseVideos, starts the entry flow. Returning false lets the plain
        // Handler's own handleMessage run, which does nothing.
        switch (msg.what) {
            case 200:
                finish();
                overrideTransition();
                break;
            default:
                // The cookie notice shows only to users detected as EU on first open. It cannot be
                // cancelled, so the enter button appears only after its button is pressed, which
                // also clears the first-open flag.
                if (isEU(this) && ManagerForPreferences.getInstance(this).isFirstOpen()) {
                    TextView message = new TextView(HomeActivity.this);
                    message.setPadding(10, 5, 10, 5);
                    message.setText(R.string.cookies_mensaje);
                    // Makes the links inside cookies_mensaje tappable.
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this)
                            .setTitle("Cookies")
                            .setCancelable(false)
                            .setView(message)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setNeutralButton(R.string.cookies_mensaje_cerrar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ManagerForPreferences.getInstance(HomeActivity.this).setIsFirstOpen(false);
                                    showEnterButton();
                                }
                            });

                    builder.show();
                } else {
                    showEnterButton();
                }
                break;
        }
        return false;
    }

    private void showEnterButton() {
        // The click listener is attached only here, so the enter button does nothing until a fetch
        // has succeeded.
        mEnterButton.setOnClickListener(HomeActivity.this);
        mEnterButton.startAnimation(mEnterAnimation);
        mEnterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shared end of the splash, reached after the ad closes or fails, when no ad is ready, and
     * when offline; the drawer opens so that a section is chosen first.
     */
    protected void setPostSplashView() {
        setUpView();
        setUpPublish(getBannerId());
        mDrawerLayout.openDrawer(mDrawerList);
    }

    protected String getBannerId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    }

    private void getParseVideos() {
        // Takes the 1000 newest videos and then shuffles a copy, so the sort only decides which
        // rows are kept. Success posts message 0, while an error, a null or empty result, or an
        // exception while copying shows the no-internet dialog.
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Video");
        parseQuery.setLimit(1000);
        parseQuery.orderByDescending("createdAt");
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> videos, ParseException e) {
                if (e == null && videos != null && videos.size() > 0) {
                    try {
                        mVideoList = new ArrayList<ParseObject>();
                        for (ParseObject object : videos) {
                            mVideoList.add(object);
                        }
                        Collections.shuffle(mVideoList);

                        FunnyVideosApplication.getInstance().setVideoList(mVideoList);
                        mLoadingHandler.sendEmptyMessage(0);

                    } catch (Exception pe) {
                        showNoInternetDialog();
                    }
                } else {
                    showNoInternetDialog();
                }
            }
        });

    }

    /**
     * Restores the full shuffled list, the default title and the published list together so that
     * the player index keeps matching the grid.
     */
    private void setDefaultList() {
        HomeListAdapter adapter = new HomeListAdapter(HomeActivity.this, mVideoList);
        grid.setAdapter(adapter);
        mTitleText.setText(getString(R.string.banner_text));
        FunnyVideosApplication.getInstance().setVideoList(mVideoList);
        grid.setVisibility(View.VISIBLE);
    }

    private void showNoInternetDialog() {
        // Back can dismiss the dialog but a touch outside cannot, and OK finishes the activity.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(getString(R.string.text_no_internet))
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                                overrideTransition();
                            }
                        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    private enum EUCountry {
        AT, BE, BG,
        HR, CY, CZ,
        DK, EE, FI,
        FR, DE, GR,
        HU, IE, IT,
        LV, LT, LU,
        MT, NL, PL,
        PT, RO, SK,
        SI, ES, SE,
        GB, GF, PF,
        TF, EL, UK,
        ME, IS, AL,
        RS, TR, MK;

        /**
         * Compares each constant's name with the input ignoring case, so fr and FR both match;
         * null or unknown codes return false.
         */
        public static boolean contains(String test) {

            for (EUCountry c : EUCountry.values()) {
                if (c.name().equalsIgnoreCase(test)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Runs three independent checks, SIM country, network country and default time zone, and each
     * can only set the flag to true, so any one match gives true. An exception in a check, such as
     * a null TelephonyManager, also counts as EU. For example, SIM fr becomes FR and matches;
     * Europe/Madrid has 13 characters and contains euro; America/New_York has 16 and does not.
     */
    public boolean isEU(Activity activity) {
        boolean isEUUser = false;
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();

            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                if (EUCountry.contains(simCountry.toUpperCase())) {
                    isEUUser = true;
                    Log.i("Union Europea", "is EU User (sim)");
                }
            }
        } catch (Exception e) {
            isEUUser = true;
        }


        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) { // network country is skipped for CDMA and for devices without a phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    if (EUCountry.contains(networkCountry.toUpperCase())) {
                        isEUUser = true;
                        Log.i("Union Europea", "is EU User (network)");
                    }
                }
            }
        } catch (Exception e) {
            isEUUser = true;
        }


        try {
            // Lower-casing lets ids starting with Europe match the euro test.
            String timezone = TimeZone.getDefault().getID().toLowerCase();
            if (timezone.length() >= 10) {
                if (timezone.contains("euro")) {
                    isEUUser = true;
                    Log.i("Union Europea", "is EU User (time)");
                }
            } else {
                // short time zone ids are treated as EU
                isEUUser = true;
            }
        } catch (Exception e) {
            isEUUser = true;
        }

        if (!isEUUser) {
            Log.i("Union Europea", "NOT is EU User!!!!");
        }

        return isEUUser;
    }


}
