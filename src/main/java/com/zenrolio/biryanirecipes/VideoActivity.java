/*
 * Plays a YouTube video in an embedded player fragment, using the id from the intent extras, and
 * lets the user mark it as a favorite stored through DBManager. When there is no network, it sets
 * up neither the player nor the favorite menu. Fullscreen and orientation drive each other:
 * entering player fullscreen locks landscape, and rotating to landscape makes the player
 * fullscreen and hides the toolbar. A recoverable init failure shows a dialog, and its result
 * retries initialization; an unplayable video is handed to YouTubeApp.
 */
package com.zenrolio.biryanirecipes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.zenrolio.helper.DBManager;
import com.zenrolio.helper.FileIOUtils;
import com.zenrolio.utils.AudioUtil;
import com.zenrolio.utils.StatusBarUtil;
import com.zenrolio.utils.YouTubeApp;

public class VideoActivity extends BaseActivity implements YouTubePlayer.OnFullscreenListener,
        YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener{

    /**
     * Request code shared by the recovery dialog and onActivityResult; both must use the same
     * value.
     */
    public static int recoveryRequestCode = 10;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    //YouTube player fragment
    private YouTubePlayerSupportFragment playerFragment;

    //YouTube player view
    private YouTubePlayer youTubePlayer;

    private String providerKey = "";

    /**
     * Sensor-based orientation constants exist only from Gingerbread on; older versions get the
     * fixed orientation.
     */
    @SuppressLint("InlinedApi")
    private static final int portraitOrientation =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    @SuppressLint("InlinedApi")
    private static final int landscapeOrientation =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ?
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    /**
     * Drives the favorite icon and decides whether toggleFavorite deletes or inserts.
     */
    private boolean isFavorite = false;
    /**
     * Decided once in setupViews; onCreateOptionsMenu reads it to show or hide the menu.
     */
    private boolean isOnline = true;

    private String videoId = "", videoTitle = "", thumbnailUrl = "";

    @Override
    protected void preInit(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //Keeping screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;

        // The key is loaded once per process and cached in Constants.providerKey; later screens
        // reuse it.
        if (Constants.providerKey.equals("")) {
            Constants.providerKey = FileIOUtils.loadProviderKey(context);
        }
        providerKey = Constants.providerKey;

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        //setup toolbar
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            // A null title leaves only the back icon, which calls onBackPressed.
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { onBackPressed();}
            });
        }

        Bundle extras = getIntent().getExtras();
        // The video id feeds the player and the favorite lookup, while title and thumbnail are
        // used only when inserting a favorite.
        videoId = extras.getString("VID");
        videoTitle = extras.getString("VTITLE");
        thumbnailUrl = extras.getString("VTHUMB");

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Video Player Screen");

        ((Global)getApplication()).analytics.logEvent("view_item", bundle);

        // Offline, the menu is rebuilt without items and the player is never initialized.
        // youTubePlayer therefore stays null, and the orientation code does nothing.
        if (!Constants.isNetworkAvailable(this)) {
            isOnline = false;
            invalidateOptionsMenu();
        }
        else {
            isOnline = true;
            initPlayerFragment();
            loadFavoriteState();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false when offline keeps the menu hidden; online, the favorite icon reflects
        // isFavorite.
        if(isOnline) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_favotire, menu);

            if (isFavorite) {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_h);
            } else {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_r);
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_favorite) {
            toggleFavorite();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initPlayerFragment(){
        // The fragment comes from the layout. initialize reports back asynchronously to
        // onInitializationSuccess or onInitializationFailure on this activity.
        playerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player);
                // providerKey holds the key loaded in initViews; it is passed as the player's
                // initialization key.
                playerFragment.initialize(providerKey, this);
    }

    public void loadFavoriteState(){
        // The video counts as a favorite when the query returns at least one row for videoId.
        // Cursor and database are closed before the menu is redrawn.
        DBManager dbManager = new DBManager(this);
        dbManager.open();
        Cursor cursor = dbManager.getFavorite(videoId);

        if(cursor.moveToFirst())
            isFavorite = true;
        else
            isFavorite = false;

        cursor.close();
        dbManager.close();

        invalidateOptionsMenu();
    }

    public void toggleFavorite(){
        // Flips on the in-memory isFavorite, set by loadFavoriteState, without querying again;
        // invalidateOptionsMenu then swaps the icon.
        DBManager dbManager = new DBManager(this);
        dbManager.open();

        if(isFavorite){
            dbManager.deleteFavorite(videoId);
            isFavorite = false;
            Constants.showToast(this, "Removed from favorites");
        }
        else{
            dbManager.insertFavorite(videoId, videoTitle, thumbnailUrl);
            isFavorite = true;
            Constants.showToast(this, "Added to favorites");
        }

        dbManager.close();

        invalidateOptionsMenu();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The player is kept so onConfigurationChanged can switch fullscreen, and this activity
        // receives its fullscreen and state callbacks.
        this.youTubePlayer = player;
        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(this);
        //Set the player style default
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

        player.setFullscreenControlFlags(15);
        // When the player restored its own state, loading again would restart the video, so load
        // only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            //Show the recovery dialog
            result.getErrorDialog(this, recoveryRequestCode).show();
        } else {
            // Non-recoverable failures show the result's text in a long toast instead of a dialog.
            String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)", result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried on the recovery request code whatever resultCode the dialog
        // returned.
        if (requestCode == recoveryRequestCode)
            //Retry initialization if user performed a recovery action
            playerFragment.initialize(providerKey, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        StatusBarUtil.hideStatusBar(this);

        // Landscape turns on player fullscreen and hides the toolbar, and portrait reverses both;
        // neither branch acts before the player exists.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (youTubePlayer != null) {
                youTubePlayer.setFullscreen(true);
                mToolBar.setVisibility(View.GONE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (youTubePlayer != null) {
                youTubePlayer.setFullscreen(false);
                mToolBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // Called when the player changes fullscreen, for example from its own button. Locking
        // sensor landscape or portrait keeps the screen orientation matching the player's mode.
        if (isFullscreen) {
            setRequestedOrientation(landscapeOrientation);
        }else {
            setRequestedOrientation(portraitOrientation);
        }
    }

    //Player state callbacks
    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onVideoStarted() {
        StatusBarUtil.hideStatusBar(this);
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        Log.e("onError", "onError : " + errorReason.name());
        // Only NOT_PLAYABLE is passed to YouTubeApp.playVideo; other reasons are just logged.
        if (YouTubePlayer.ErrorReason.NOT_PLAYABLE.equals(errorReason)) {
            YouTubeApp.playVideo(this, videoId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event){
        // Returning true for both volume keys replaces the system's own handling with AudioUtil,
        // and the status bar is hidden again after each press.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            AudioUtil.adjustVolume(getApplicationContext(), true, true);
            StatusBarUtil.hideStatusBar(this);
            return true;
        }

        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            AudioUtil.adjustVolume(getApplicationContext(), false, true);
            StatusBarUtil.hideStatusBar(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
