/*
 * Lists the videos stored as favorites in the local database and opens the tapped one in
 * VideoActivity, showing an interstitial ad when one is loaded. Each onResume checks connectivity
 * and reloads the list from DBManager, except the resume right after opening a video, which the
 * openedVideo flag skips. While offline, showingError switches the screen to the network error
 * layout and makes the options menu offer a refresh action that re-runs the check and the load. An
 * empty favorites table ends the activity with a toast.
 */
package com.zenrolio.biryanirecipes;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenrolio.adapter.VideoListAdapter;
import com.zenrolio.helper.AppExceptionHandling;
import com.zenrolio.helper.ConstantsApi;
import com.zenrolio.helper.DBManager;
import com.zenrolio.helper.FacebookAds;
import com.zenrolio.model.VideoIndexItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class FavoritesVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Created along with the activity; onResume loads it and openVideo shows it only once it is
     * ready.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    /********	Global Variables ********/
    private ArrayList<VideoIndexItem> videoItems = new ArrayList<>();

    private VideoListAdapter adapter;
    private DisplayImageOptions imageOptions;

    /**
     * True while the no-network layout is shown; decides whether the refresh menu is inflated.
     */
    private boolean showingError = false;
    /**
     * Set when a video is opened so the next onResume keeps the current list instead of reloading
     * it.
     */
    private boolean openedVideo = false;

    private String noNetworkMessage = "";
    private String wentWrongMessage = "";

    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.ads_layout) LinearLayout mAdsLayout;
    @BindView(R.id.data_listView) ListView mVideoListView;
    @BindView(R.id.layout_network) LinearLayout mLayoutNetwork;
    @BindView(R.id.layout_progress) RelativeLayout mLayoutProgress;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.tv_error) TextView mTvError;
    @BindView(R.id.img_error) ImageView mImgError;
    @BindView(R.id.layout_ad_progress) RelativeLayout mLayoutAdProgress;

    /**
     * Fields of the last tapped item, copied in onItemClick and read by openVideo.
     */
    private String videoId = "";
    private String videoTitle = "";
    private String videoThumb = "";

    private String screenName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void preInit(Bundle savedInstanceState) {}

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;

        exceptionHandler = new AppExceptionHandling(context, null, false);

        noNetworkMessage = getResources().getString(R.string.no_network);
        wentWrongMessage = getResources().getString(R.string.went_wrong);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("SCREEN")) {
                screenName = extras.getString("SCREEN");
            }
        }
        // getString returns null for a key mapped to null, so this falls back to empty.
        if (screenName == null)  screenName = "";

        // Shows the stub drawable while loading or for an empty URL and the error drawable on
        // failure; RGB_565 uses half the memory per pixel of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            //noinspection ConstantConditions
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Uses the favorites banner id and places the banner inside mAdsLayout.
        facebookAds = new FacebookAds(context, getString(R.string.banner_id_favorites), mAdsLayout);

        Bundle params = new Bundle();
        params.putString("item_category", "Favorites Video List Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu; returning false shows no menu, so refresh
        // appears only on the error screen.
        if (showingError) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            refreshVideos();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when online, restoring the list only if the error screen was showing. The else
     * covers just the flag assignment; the lines after it run only when offline because the online
     * branch has already returned.
     */
    private boolean checkNetwork() {
        mLayoutAdProgress.setVisibility(View.GONE);
        if (Constants.isNetworkAvailable(this)) {
            if (showingError) { //Internet is back up again from error screen
                showingError = false;
                mLayoutNetwork.setVisibility(View.GONE);
                mVideoListView.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
            return true;
        } else
            showingError = true;
        mTvError.setText(noNetworkMessage); // Setting error message
        mImgError.setImageResource(R.drawable.ic_wifi); // Setting error icon
        mLayoutNetwork.setVisibility(View.VISIBLE);
        mLayoutProgress.setVisibility(View.GONE);
        mVideoListView.setVisibility(View.GONE);
        invalidateOptionsMenu();
        return false;
    }

    /**
     * Unlike checkNetwork, this resets the views and loads favorites whenever the device is
     * online, whether or not an error was showing.
     */
    public void refreshVideos() {
        mLayoutAdProgress.setVisibility(View.GONE);
        if (!Constants.isNetworkAvailable(this)) {
            showingError = true;
            mTvError.setText(noNetworkMessage); // Setting error message
            mImgError.setImageResource(R.drawable.ic_wifi); // Setting error icon
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            showingError = false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            mVideoListView.setVisibility(View.VISIBLE);
            loadFavorites();
        }
    }

    /**
     * Reads every favorite row into videoItems; the first load creates the adapter and click
     * listener, and later loads only notify it.
     */
    private void loadFavorites() {
        videoItems.clear();
        mProgressBar.setVisibility(View.VISIBLE);
        DBManager dbManager = new DBManager(FavoritesVideoListActivity.this);
        dbManager.open();
        Cursor cursor = dbManager.getAllFavorites();
        // moveToFirst is false for an empty cursor, which sends control to the else branch that
        // closes resources and finishes the activity.
        if (cursor.moveToFirst()) {
            do {
                // These column names must match those returned by DBManager.getAllFavorites;
                // getColumnIndex gives -1 for a missing column.
                String videoId =  cursor.getString(cursor.getColumnIndex("video_id"));
                String videoTitle = cursor.getString(cursor.getColumnIndex("video_title"));
                String videoThumb = cursor.getString(cursor.getColumnIndex("video_thumb"));
                VideoIndexItem item = new VideoIndexItem(videoId , videoTitle, videoThumb);
                videoItems.add(item);
            } while (cursor.moveToNext());

            if (adapter == null) {
                adapter = new VideoListAdapter(FavoritesVideoListActivity.this, imageOptions, videoItems);
                mVideoListView.setAdapter(adapter);

                mVideoListView.setOnItemClickListener(this);

            } else {
                adapter.notifyDataSetChanged();
            }

            cursor.close();
            dbManager.close();

            mProgressBar.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);

        } else {
            cursor.close();
            dbManager.close();
            Constants.showToast(FavoritesVideoListActivity.this, "No favorites added");
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> lv, View v, int position, long id) {
        openedVideo = true;
        // Requests tagged with this activity are cancelled before leaving for the video screen.
        ConstantsApi.getInstance(this).cancelRequests(this);
        // position indexes videoItems directly because the adapter shows that list in the same
        // order.
        videoId = videoItems.get(position).id;
        videoTitle = videoItems.get(position).title;
        videoThumb = videoItems.get(position).thumb;
        openVideo();
    }

    private void openVideo() {
        Bundle bundle = new Bundle();
        bundle.putString("VID", videoId);
        bundle.putString("VTITLE", videoTitle);
        bundle.putString("VTHUMB", videoThumb);
        // The ad is requested after startActivity; if none is ready, only the video opens.
        launchActivity(VideoActivity.class, bundle);

        // Show a StartApp ad
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new interstitial load starts only when none is ready, so a loaded ad is kept for the
        // next openVideo.
        if (!startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC,
                    new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad arg0) {
                            Log.d("Interstitial Ad", "onReceiveAd");
                        }
                        @Override
                        public void onFailedToReceiveAd(Ad arg0) {
                            Log.d("Interstitial Ad", "onFailedToReceiveAd");
                        }
                    });
        }

        // Skipped once right after opening a video; the flag is reset below so later resumes
        // reload again.
        if (!openedVideo) {
            if (checkNetwork()) {
                loadFavorites();
            }
        }
        openedVideo = false;
    }

    @Override
    protected void onPause() {
        // Cancels requests tagged with this activity and hides both progress views so neither is
        // left showing on return.
        ConstantsApi.getInstance(context).cancelRequests(this);
        super.onPause();
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

}
