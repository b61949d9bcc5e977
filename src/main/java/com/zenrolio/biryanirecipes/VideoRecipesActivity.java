/*
 * Shows a paged list of recipe videos for the category chosen in the navigation drawer. Choosing a
 * category in selectCategory resets the paging state. It then either restores the list from a
 * SharedPref JSON cache under three days old or calls loadNextPage, which asks DownloadVideoList
 * for the page after nextPageToken. Each page that arrives is appended to videoItems, and the
 * whole list and token are written back to the cache before a new adapter is set. Scrolling to the
 * end while idle asks for the next page, gated by isLoading and nextPage. Network state switches
 * between the error layout and the list and picks which options menu is inflated.
 */
package com.zenrolio.biryanirecipes;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.zenrolio.adapter.VideoListAdapter;
import com.zenrolio.helper.AppExceptionHandling;
import com.zenrolio.helper.ConstantsApi;
import com.zenrolio.helper.DBManager;
import com.zenrolio.helper.DownloadVideoList;
import com.zenrolio.helper.FacebookAds;
import com.zenrolio.model.VideoIndexItem;
import com.zenrolio.model.VideosResponseModel;
import com.zenrolio.sharedPreference.SharedPref;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class VideoRecipesActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Interstitial ad; onResume loads it when not ready, and openVideoDetail shows it only if it
     * is ready.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;

    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;

    @BindView(R.id.tv_error)
    TextView mTvError;

    @BindView(R.id.img_error)
    ImageView mImgError;

    @BindView(R.id.data_listView)
    ListView mVideoListView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.layout_network)
    LinearLayout mLayoutNetwork;

    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;

    @BindView(R.id.layout_ad_progress)
    RelativeLayout mLayoutAdProgress;

    private VideoListAdapter videoAdapter;
    /**
     * Backing list for the adapter and for onItemClick positions; a cache restore replaces it
     * whole, and each downloaded page is appended to it.
     */
    private ArrayList<VideoIndexItem> videoItems = new ArrayList<>();
    /**
     * Reused as the cache envelope holding items plus next token; a cache restore replaces it.
     */
    private VideosResponseModel responseModel = new VideosResponseModel();

    private DisplayImageOptions imageOptions;
    private DownloadVideoList videoListDownloader;

    /**
     * selectedItemId 0 means no drawer entry is current yet, so the first selection is never
     * skipped. pageNumber 1 marks the first request of a category. retryCount counts empty or thin
     * pages fetched in a row.
     */
    private int selectedItemId = 0,
            categoryIndex = 0,
            retryCount = 0,
            pageNumber = 1,
            visibleCount = 0,
            scrollState = 0;

    /**
     * isLoading blocks scroll-triggered loads while a request is out, and nextPage turns false
     * once the server returns an empty token. networkError picks the menu.
     */
    private boolean serverError = true,
            networkError = false,
            isLoading = true,
            pendingLoad = false,
            isCacheExists = false,
            nextPage = true;

    /**
     * cacheKey and cacheDate are SharedPref keys built from the category title, e.g. "Main Dishes"
     * gives "Main_Dishes_data" and "Main_Dishes_date". An empty nextPageToken requests the first
     * page.
     */
    private String cacheKey = "",
            cacheDate = "",
            categoryTitle = "Home",
            noNetworkMsg = "",
            noVideoMsg = "",
            selectedVideoId = "",
            selectedVideoTitle = "",
            selectedVideoThumb = "",
            msg = "",
            nextPageToken = "";

    /**
     * Category values sent to the downloader, indexed by categoryIndex 0 to 6 in drawer order.
     */
    private String[] categoryArray;

    @Override
    protected void preInit(Bundle savedInstanceState) {
        // UNSUED
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_recipes;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // context must be set before SharedPref and AppExceptionHandling are built from it.
        context = this;
        noNetworkMsg = getResources().getString(R.string.no_network);
        noVideoMsg = getResources().getString(R.string.went_wrong);

        categoryArray = getResources().getStringArray(R.array.v_data_array);

        sharedPref = new SharedPref(context);
        exceptionHandler = new AppExceptionHandling(context, null, false);

        // One options object shared by every VideoListAdapter built below; RGB_565 keeps two bytes
        // per pixel.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Single downloader reused by every loadNextPage call.
        videoListDownloader = new DownloadVideoList(this, this);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
        }

        // Banner ad is placed inside mAdsLayout.
        facebookAds = new FacebookAds(context, getString(R.string.banner_id_video_recipes), mAdsLayout);

        Bundle params = new Bundle();
        params.putString("item_name", "Main Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", params);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        // The activity handles list clicks, scroll events and drawer selection itself.
        mVideoListView.setOnItemClickListener(this);
        mVideoListView.setOnScrollListener(this);
        mNavigationView.setNavigationItemSelectedListener(this);
        mDrawer.openDrawer(mNavigationView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While networkError is set only the refresh menu exists; invalidateOptionsMenu in
        // checkNetwork and refresh rebuilds it when the flag flips.
        if (networkError) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_video, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            refresh();
            return true;
        } else if (id == R.id.action_favorite) {
            openFavorites();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openFavorites() {

        // The database is opened only to learn whether any favorite exists: an empty cursor fails
        // moveToFirst and gives a toast instead of a launch. Cursor and database are closed on
        // both paths.
        DBManager dbAdapter = new DBManager(this);
        dbAdapter.open();
        Cursor cursor = dbAdapter.getAllFavorites();

        if (cursor.moveToFirst()) {
            launchActivity(FavoritesVideoListActivity.class);
        } else {
            Constants.showToast(this, "No favorites added");
        }

        cursor.close();
        dbAdapter.close();
    }

    /**
     * Function to check network and updating UI
     */
    private boolean checkNetwork() {
        // When online it restores the list only if an error was showing, so the menu is not
        // rebuilt needlessly. When offline it always shows the error layout and hides the list and
        // progress.
        boolean has_network = Constants.isNetworkAvailable(this);

        if (has_network) {
            if (networkError) {
                networkError = false;
                mLayoutNetwork.setVisibility(View.GONE);
                mVideoListView.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
        } else {
            networkError = true;
            mTvError.setText(noNetworkMsg);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
        return has_network;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Network is checked first, so an offline tap shows the error layout and leaves the
        // current category unchanged.
        boolean has_network = checkNetwork();

        // Each drawer entry maps to a fixed index and title. Tapping the current entry, or any
        // entry while offline, loads nothing.
        if (id == R.id.nav_opt_1 && id != selectedItemId && has_network) {
            selectCategory(id, 0, getString(R.string.cat_1));
        } else if (id == R.id.nav_opt_2 && id != selectedItemId && has_network) {
            selectCategory(id, 1, getString(R.string.v_cat_2));
        } else if (id == R.id.nav_opt_3 && id != selectedItemId && has_network) {
            selectCategory(id, 2, getString(R.string.v_cat_3));
        } else if (id == R.id.nav_opt_4 && id != selectedItemId && has_network) {
            selectCategory(id, 3, getString(R.string.v_cat_4));
        } else if (id == R.id.nav_opt_5 && id != selectedItemId && has_network) {
            selectCategory(id, 4, getString(R.string.v_cat_5));
        } else if (id == R.id.nav_opt_6 && id != selectedItemId && has_network) {
            selectCategory(id, 5, getString(R.string.v_cat_6));
        } else if (id == R.id.nav_opt_7 && id != selectedItemId && has_network) {
            selectCategory(id, 6, getString(R.string.v_cat_7));
        }

        // The drawer closes only when online; the returned flag tells NavigationView whether to
        // show the item as selected.
        if (has_network) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Constants.showToast(context, getResources().getString(R.string.no_internet));
        }
        return has_network;
    }

    /**
     * Resets all paging state for the category, then restores from cache or starts a network load.
     */
    private void selectCategory(int id, int index, String title) {

        selectedItemId = id;
        categoryIndex = index;
        categoryTitle = title;
        getSupportActionBar().setTitle(title);

        // Requests for the previous category are cancelled before the paging fields are reset.
        ConstantsApi.getInstance(this).cancelRequests(this);
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
        pageNumber = 1;
        retryCount = 0;
        nextPageToken = "";
        isCacheExists = false;
        videoItems.clear();
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        // This local decides whether a network load is needed. The field isCacheExists instead
        // picks the progress indicator in loadNextPage.
        boolean is_cache_exists = false;
        cacheKey = categoryTitle.replace(" ", "_") + "_data";
        cacheDate = categoryTitle.replace(" ", "_") + "_date";
        String cache_date = sharedPref.getString(cacheDate);

        // Cached lists are reused for less than three days
        if (!cache_date.equals("")) {
            String current_date = Constants.getCurrentDateTime(context);
            // E.g. a cache stamped two days ago gives days 2 and is reused; at 3 it is ignored and
            // reloaded.
            long days = Constants.daysBetween(context, current_date, cache_date);
            if (days < 3) {
                is_cache_exists = true;
            }
        }

        if (is_cache_exists) {
            String cache_data = sharedPref.getString(cacheKey);
            if (!cache_data.equals("")) {
                // The cache holds the full item list and the last token, so the restored list
                // replaces videoItems rather than joining it.
                responseModel = Constants.fromJson(cache_data, VideosResponseModel.class);
                nextPageToken = responseModel.getNextPageToken();
                videoItems = responseModel.getItems();
                if (videoItems.size() > 0) {
                    is_cache_exists = true;
                    isLoading = false;
                    if (nextPageToken.equals("")) {
                        nextPage = false;
                    } else {
                        nextPage = true;
                    }
                    // Moves to page 2, so the next scroll-triggered load shows the footer
                    // progress, not the full-screen bar.
                    pageNumber = pageNumber + 1;
                    isCacheExists = true;
                    pendingLoad = false;
                    videoAdapter = new VideoListAdapter(context, imageOptions, videoItems);
                    mVideoListView.invalidate();
                    mVideoListView.setAdapter(videoAdapter);
                } else {
                    is_cache_exists = false;
                }
            } else {
                is_cache_exists = false;
            }
        } else {
            is_cache_exists = false;
        }

        // A network load runs when the cache is missing, stale, empty or has no items.
        if (!is_cache_exists) {
            loadNextPage();
        }
    }

    /**
     * Unlike checkNetwork, it also clears isLoading when offline. When online it re-runs
     * selectCategory with the current values, which skips the drawer's same-item check; a fresh
     * cache is still reused.
     */
    public void refresh() {
        boolean network_status = Constants.isNetworkAvailable(this);

        if (!network_status) {
            networkError = true;
            isLoading = false;
            mTvError.setText(noNetworkMsg);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            networkError = false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            mVideoListView.setVisibility(View.VISIBLE);
            selectCategory(selectedItemId, categoryIndex, categoryTitle);
        }
    }

    private void loadNextPage() {

        // Set before the request so scrolling cannot start a second one.
        isLoading = true;

        // The first page uses the central progress bar; later pages show the footer only once a
        // list is on screen.
        if (pageNumber == 1) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (isCacheExists) {
            mLayoutProgress.setVisibility(View.VISIBLE);
        }

        videoListDownloader.loadVideoList(false,
                categoryArray[categoryIndex],
                nextPageToken,
                new DownloadVideoList.DownloadListener() {
                    @Override
                    public void onVideosLoaded(String nextToken, ArrayList<VideoIndexItem> videoList) {

                        // loadNext marks a thin or empty page that should be followed by another
                        // request once this response is handled.
                        Boolean loadNext = false;
                        nextPageToken = nextToken;

                        if (nextPageToken.equals("")) {
                            nextPage = false;
                        } else {
                            nextPage = true;
                        }

                        isLoading = false;

                        if (videoList.size() > 0) {

                            videoItems.addAll(videoList);

                            // Under 10 items in total, while a next page remains, it is requested
                            // at once without caching or refreshing the adapter. It returns early,
                            // so pageNumber goes up here and not at the bottom. E.g. a first page
                            // of 6 items moves to page 2 and fetches again.
                            if (videoItems.size() < 10 && nextPage) {
                                pendingLoad = true;
                                pageNumber = pageNumber + 1;
                                loadNextPage();
                                return;
                            }

                            // A later page with fewer than 4 items, while retries stay under 6,
                            // asks for one more page after this one is shown.
                            if (videoList.size() < 4 && pageNumber != 1 && retryCount < 6) {
                                pendingLoad = true;
                                loadNext = true;
                                retryCount++;
                            } else {
                                retryCount = 0;
                            }

                            isCacheExists = true;

                            pendingLoad = false;

                            // The whole list and the latest token are rewritten and the date is
                            // stamped now, so selectCategory can restore this state for three
                            // days.
                            responseModel.setItems(videoItems);
                            responseModel.setNextPageToken(nextToken);

                            String data = Constants.toJson(responseModel);

                            sharedPref.putString(cacheKey, data);
                            sharedPref.putString(cacheDate, Constants.getCurrentDateTime(context));

                            videoAdapter = new VideoListAdapter(VideoRecipesActivity.this, imageOptions, videoItems);
                            mVideoListView.setAdapter(videoAdapter);

                        } else if (pageNumber != 1 && retryCount >= 3) {

                            // An empty later page after at least 3 retries stops the automatic
                            // requests and shows what has been gathered.
                            if (videoItems.size() > 0) {
                                retryCount = 0;
                                isCacheExists = true;
                                pendingLoad = false;
                                videoAdapter = new VideoListAdapter(VideoRecipesActivity.this, imageOptions, videoItems);
                                mVideoListView.setAdapter(videoAdapter);
                            }
                        } else {
                            // Other empty pages, including an empty first page, count a retry and
                            // request again if a token remains.
                            retryCount++;
                            pendingLoad = true;
                            loadNext = true;
                        }

                        // Every handled response advances the page counter and hides both progress
                        // indicators.
                        pageNumber = pageNumber + 1;
                        mProgressBar.setVisibility(View.GONE);
                        mLayoutProgress.setVisibility(View.GONE);
                        if (loadNext && nextPage) {
                            loadNextPage();
                        }
                    }

                    @Override
                    public void onErrorCode(int errorCode) {
                        // pageNumber and token stay unchanged, so the next scroll to the end
                        // requests the same page again.
                        isLoading = false;
                        mProgressBar.setVisibility(View.GONE);
                        mLayoutProgress.setVisibility(View.GONE);
                        exceptionHandler.showErrorAlert(errorCode);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        isLoading = false;
                        mProgressBar.setVisibility(View.GONE);
                        mLayoutProgress.setVisibility(View.GONE);
                        // Volley failures are reported through the same alert with code 1.
                        exceptionHandler.showErrorAlert(1);
                    }
                }
        );
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // Page loads still out are cancelled before leaving the list.
        ConstantsApi.getInstance(this).cancelRequests(this);
        // position indexes videoItems directly, which matches because every adapter is built over
        // this list.
        selectedVideoId = videoItems.get(position).id;
        selectedVideoTitle = videoItems.get(position).title;
        selectedVideoThumb = videoItems.get(position).thumb;
        openVideoDetail();
    }

    private void openVideoDetail() {

        Bundle bundle = new Bundle();
        bundle.putString("VID", selectedVideoId);
        bundle.putString("VTITLE", selectedVideoTitle);
        bundle.putString("VTHUMB", selectedVideoThumb);
        launchActivity(VideoActivity.class, bundle);

        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The end check runs on scroll-state changes, not on every onScroll call, so it fires when
        // scrolling starts or stops.
        this.scrollState = scrollState;
        loadMoreIfAtEnd();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Only the visible count is kept; a value above 0 shows the list has laid out rows.
        this.visibleCount = visibleItemCount;
    }

    private void loadMoreIfAtEnd() {

        // E.g. with 20 items end_item is 19, and a load starts when row 19 is visible, scrolling
        // is idle, no request is out and a token remains.
        int last_item = mVideoListView.getLastVisiblePosition();
        int end_item = videoItems.size() - 1;

        if ((visibleCount > 0) && (scrollState == SCROLL_STATE_IDLE) && (last_item >= end_item) && !isLoading && nextPage) {
            loadNextPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The interstitial is preloaded on each resume when not ready; its listener only logs.
        if (!startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    Log.d("Interstitial Ad", "onReceiveAd");
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    Log.d("Interstitial Ad", "onFailedToReceiveAd");
                }
            });
        }

        boolean network_available = false;

        // With nothing shown, the first drawer entry is selected. selectedItemId is reset to 0 so
        // onNavigationItemSelected does not skip it as the current entry.
        if (videoItems.size() == 0 || videoAdapter == null) {
            network_available = checkNetwork();
            if (network_available) {
                selectedItemId = 0;
                mNavigationView.getMenu().getItem(0).setChecked(true);
                onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
            }
        }
    }

    @Override
    protected void onPause() {
        // Cancelling and clearing isLoading lets scrolling request again later, since onResume
        // reloads only when the list is empty.
        ConstantsApi.getInstance(context).cancelRequests(this);
        super.onPause();
        isLoading = false;
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            super.onBackPressed();
        }
    }
}
