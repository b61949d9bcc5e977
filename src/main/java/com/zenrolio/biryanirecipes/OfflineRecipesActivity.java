/*
 * Shows one of twelve bundled recipe images in a zoomable view and saves the current image as a
 * JPEG. The image is chosen from a navigation drawer. initViews builds the drawable table and
 * image-loader options, and setupViews wires the toolbar, ad banner, analytics and drawer, then
 * selects the first entry. selectCategory writes selectedItemId and selectedIndex, and saveImage
 * later reads the index to decode the same drawable. Saving is gated by a storage permission
 * check; when that check fails, it requests permissions with code 12 and
 * onRequestPermissionsResult retries the save.
 */
package com.zenrolio.biryanirecipes;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenrolio.helper.AppExceptionHandling;
import com.zenrolio.helper.FacebookAds;
import com.zenrolio.helper.FileIOUtils;
import com.zenrolio.helper.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.concurrent.TimeUnit;

public class OfflineRecipesActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;
    @BindView(R.id.recipe_imgv)
    TouchImageView mRecipeImageView;

    /**
     * Drawable ids in drawer order; nav_opt_1..nav_opt_12 map to indexes 0..11, so the drawer
     * branches and this array must keep the same length and order.
     */
    private int[] imageIds;
    /**
     * Menu id of the category now shown; it starts at 0, so the first selection in setupViews
     * cannot equal it and always loads.
     */
    private int selectedItemId = 0;
    /**
     * Shared by selectCategory, which writes it, and saveImage, which decodes imageIds at this
     * index.
     */
    private int selectedIndex = 0;
    private String selectedTitle = "Dum Biryani";
    /**
     * Built once in initViews and passed to every displayImage call in selectCategory.
     */
    private DisplayImageOptions displayOptions;

    @Override
    protected void preInit(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // context is set here because setupViews passes it to the ad banner and saveImage uses it
        // for toasts.
        this.context = this;
        exceptionHandler = new AppExceptionHandling(context, null, false);

        // The options below show a stub while loading or for an empty URI, show an error drawable
        // on failure, cache in memory and on disk, and decode as RGB_565, which uses 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        imageIds = new int[]{
                R.drawable.off_1,
                R.drawable.off_2,
                R.drawable.off_3,
                R.drawable.off_4,
                R.drawable.off_5,
                R.drawable.off_6,
                R.drawable.off_7,
                R.drawable.off_8,
                R.drawable.off_9,
                R.drawable.off_10,
                R.drawable.off_11,
                R.drawable.off_12
        };

        //ImageLoader init
        displayOptions = new DisplayImageOptions.Builder()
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
        //setup toolbar
        if (mToolBar != null) {
            // selectCategory calls getSupportActionBar().setTitle, which needs the toolbar
            // installed as the action bar here.
            setSupportActionBar(mToolBar);
        }

        // The banner is placed inside mAdsLayout, using the banner id string for this screen.
        facebookAds = new FacebookAds(this.context, getString(R.string.banner_id_offline_recipes), mAdsLayout);

        Bundle bundle = new Bundle();
        // Logged as a "view_item" event through the analytics object held by the Global
        // application.
        bundle.putString("item_name", "Main Screen");

        ((Global)getApplication()).analytics.logEvent("view_item", bundle);

        // The toggle ties the toolbar's drawer icon to mDrawer, and syncState makes the icon match
        // whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);

        //setting first option selected
        mNavigationView.getMenu().getItem(0).setChecked(true);
        // Selecting item 0 directly loads the first image and sets the title. That call closes the
        // drawer, so openDrawer must come after it to leave the drawer open on launch.
        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
        mDrawer.openDrawer(mNavigationView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_recipes;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image, menu);
        // Returning true shows the menu with the download action.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download) {
            saveImage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when both write and read external storage are granted. Otherwise it asks
     * for both with request code 12 and returns false at once, because the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean hasStoragePermission() {
        boolean hasPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED;

        if (!hasPermission)
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    12);

        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 12 matches the request made in hasStoragePermission. An empty result array
            // means the request was cancelled. saveImage runs the full check for both permissions
            // again before writing.
            case 12: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, save the image.
                    saveImage();
                }
            }
        }
    }

    private void saveImage(){
        if(hasStoragePermission()){
            // Decodes the drawable at the current selectedIndex from resources, separately from
            // the bitmap the image loader is displaying.
            Bitmap imageBmp = BitmapFactory.decodeResource(getResources(), imageIds[selectedIndex]);

            long currentTime = System.currentTimeMillis();
            // The name comes from whole epoch seconds: 5,999 ms becomes 5 s and the name
            // "Image_5", so two saves within the same second get the same name.
            long second = TimeUnit.MILLISECONDS.toSeconds(currentTime);
            String secondStr = Long.toString(second);
            String fileName = "Image_" + secondStr;

            if(imageBmp != null){
                // A return value of 0 from saveJpeg is treated as failure, and any other value as
                // success.
                if (FileIOUtils.saveJpeg(context, imageBmp, fileName) == 0)
                    Constants.showToast(context, "Error in saving image, please try again.");
                else
                    Constants.showToast(context, "Saved Successful");
            }else{
                // A null bitmap, meaning the resource could not be decoded, gets the same message
                // as a failed save.
                Constants.showToast(context, "Error in saving image, please try again.");
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Re-tapping the category already shown skips the reload, so the current zoom is kept; ids
        // outside nav_opt_1..12 change nothing. In every case the drawer is closed and true is
        // returned, which marks the item as selected.
        int id = item.getItemId();

        if (id == R.id.nav_opt_1 && id != selectedItemId) {
            selectCategory(id, 0, getString(R.string.o_cat_1));
        } else if (id == R.id.nav_opt_2 && id != selectedItemId) {
            selectCategory(id, 1, getString(R.string.o_cat_2));
        } else if (id == R.id.nav_opt_3 && id != selectedItemId) {
            selectCategory(id, 2, getString(R.string.o_cat_3));
        } else if (id == R.id.nav_opt_4 && id != selectedItemId) {
            selectCategory(id, 3, getString(R.string.o_cat_4));
        } else if (id == R.id.nav_opt_5 && id != selectedItemId) {
            selectCategory(id, 4, getString(R.string.o_cat_5));
        } else if (id == R.id.nav_opt_6 && id != selectedItemId) {
            selectCategory(id, 5, getString(R.string.o_cat_6));
        } else if (id == R.id.nav_opt_7 && id != selectedItemId) {
            selectCategory(id, 6, getString(R.string.o_cat_7));
        } else if (id == R.id.nav_opt_8 && id != selectedItemId) {
            selectCategory(id, 7, getString(R.string.o_cat_8));
        } else if (id == R.id.nav_opt_9 && id != selectedItemId) {
            selectCategory(id, 8, getString(R.string.o_cat_9));
        } else if (id == R.id.nav_opt_10 && id != selectedItemId) {
            selectCategory(id, 9, getString(R.string.o_cat_10));
        } else if (id == R.id.nav_opt_11 && id != selectedItemId) {
            selectCategory(id, 10, getString(R.string.o_cat_11));
        } else if (id == R.id.nav_opt_12 && id != selectedItemId) {
            selectCategory(id, 11, getString(R.string.o_cat_12));
        }

        // Looks the drawer up by id again; it is the same view bound to mDrawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    private void selectCategory(final int selectedId, final int selectedIndex, final String selectedTitle){
        this.selectedItemId = selectedId;
        this.selectedIndex = selectedIndex;
        this.selectedTitle = selectedTitle;

        getSupportActionBar().setTitle(selectedTitle);

        // load thumb from offline
        String imageUri = "drawable://" + imageIds[selectedIndex];

        ImageLoader imageLoader = ImageLoader.getInstance();
        // On success, the zoom is reset so a new image is not shown at the previous image's zoom
        // and pan. On failure, a message matching the failure type is logged.
        imageLoader.displayImage(imageUri, mRecipeImageView, displayOptions, new SimpleImageLoadingListener() {
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mRecipeImageView.resetZoom();
            }

            @Override public void onLoadingStarted(String imageUri, View view) {
            }

            @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                Log.e("Error", message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            super.onBackPressed();
        }
    }
}
