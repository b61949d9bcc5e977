/*
 * Tests the video recipe lists and the favorites screen against a YouTubeDataApiServer that serves
 * the stubs directory. Each test starts the server and points the app at it through the
 * youtube.api.base system property. stopServer cancels pending Volley requests, stops the server
 * and clears the property. menu, which VideoPlayerTest also uses, idles the main looper before
 * reading the toolbar menu so that posted menu work has run. title builds a row from the adapter
 * to read its title text.
 */
package com.zenrolio.biryanirecipes;

import static com.zenrolio.biryanirecipes.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrolio.helper.ConstantsApi;
import com.zenrolio.helper.DBManager;
import com.zenrolio.helper.FileIOUtils;
import com.zenrolio.sharedPreference.SharedPref;
import com.zenrolio.standin.YouTubeDataApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The video recipe lists and the favorites, against the YouTube Data API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecipesTest {

    private YouTubeDataApiServer server;

    @Before
    public void startServer() throws IOException {
        // The base url is read from the property when requests are built, so it must be set before
        // any activity starts.
        server = YouTubeDataApiServer.start(0, new File("stubs"));
        System.setProperty("youtube.api.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Cancelled first so queued requests on the shared queue cannot answer into a later test.
        ConstantsApi.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        server.stop();
        System.clearProperty("youtube.api.base");
    }

    private static VideoRecipesActivity openFromMainScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_video_recipes).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(VideoRecipesActivity.class, intent).setup().get();
    }

    private static int rows(VideoRecipesActivity activity) {
        ListView list = activity.findViewById(R.id.data_listView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsCategoriesPageByPageAndOpensTheTappedVideo() throws Exception {
        VideoRecipesActivity activity = openFromMainScreen();
        ListView list = activity.findViewById(R.id.data_listView);
        // The first page fills 50 rows under the Chicken Biryani title.
        waitFor(() -> rows(activity) == 50);
        assertEquals("Chicken Biryani", activity.getSupportActionBar().getTitle());
        assertEquals("Chicken Biryani Recipe - Home Style 1", title(list, 0));
        String key = FileIOUtils.loadProviderKey(activity);
        assertFalse(key.isEmpty());
        // The provider key must be non-empty and appear as a key query parameter in every built
        // url.
        assertTrue(ConstantsApi.getInstance(activity).buildUrl(false, "q", "").contains("&key=" + key + "&"));
        // Thumbnails are polled for in the image loader's memory cache, because they load off the
        // main thread.
        waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(k -> k.startsWith(server.baseUrl() + "/thumbnails/ck")));

        // Scrolled to the end, the next page joins the list; the last page ends the paging.
        TestSupport.scrollToEnd(activity);
        // The next page brings the list to 60 rows, and the saved list in SharedPref is rewritten
        // to include the new items.
        waitFor(() -> rows(activity) == 60);
        assertEquals("Chicken Biryani Recipe - Sunday Special 60", title(list, 59));
        assertTrue(new SharedPref(activity).getString("Chicken_Biryani_data").contains("ck060"));

        // Tapping row 59 starts VideoActivity with that video's id, its title and its medium
        // thumbnail url.
        list.performItemClick(null, 59, 59);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ck060", player.getStringExtra("VID"));
        assertEquals("Chicken Biryani Recipe - Sunday Special 60", player.getStringExtra("VTITLE"));
        assertTrue(player.getStringExtra("VTHUMB").endsWith("/thumbnails/ck060/medium.png"));

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_opt_2, 0);
        waitFor(() -> rows(activity) == 12);
        assertEquals("Mutton Biryani", activity.getSupportActionBar().getTitle());
        assertEquals("Mutton Biryani Recipe - Home Style 1", title(list, 0));

        // A cached list under three days old comes back without the server.
        server.stop();
        // The server is stopped, so the 60 rows can only come from the cached list, and they are
        // already there when setup returns.
        VideoRecipesActivity again = Robolectric.setupActivity(VideoRecipesActivity.class);
        assertEquals(60, rows(again));
    }

    @Test
    public void offlineItShowsTheErrorAndRefreshLoadsOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoRecipesActivity activity = Robolectric.setupActivity(VideoRecipesActivity.class);
        // Offline, the error layout shows the no_network text, and the refresh item is still
        // offered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_network).getVisibility());
        assertEquals(activity.getString(R.string.no_network),
                ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());
        assertNotNull(menu(activity).findItem(R.id.action_refresh));

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // A refresh while still offline leaves the error showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_network).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // With the network back, refresh loads the first page, hides the error and brings back the
        // favorite item.
        waitFor(() -> rows(activity) == 50);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_network).getVisibility());
        assertNotNull(menu(activity).findItem(R.id.action_favorite));
    }

    @Test
    public void aRefusedRequestEndsInTheErrorAlert() throws Exception {
        // The base url gets a /refused path, so every list request fails and the screen ends in
        // the alert with no rows.
        System.setProperty("youtube.api.base", server.baseUrl() + "/refused");
        VideoRecipesActivity activity = Robolectric.setupActivity(VideoRecipesActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error getting videos list, please try again.", shadowOf(alert).getMessage().toString());
        assertEquals(0, rows(activity));
    }

    @Test
    public void favoritesOpenOnlyWhenSavedAndListTheSavedVideos() throws Exception {
        VideoRecipesActivity activity = Robolectric.setupActivity(VideoRecipesActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        // With an empty table, the favorites item only shows a toast and starts nothing.
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        DBManager db = new DBManager(activity).open();
        db.insertFavorite("ck001", "First", "http://127.0.0.1:9/1.png");
        db.insertFavorite("mt002", "Second", "http://127.0.0.1:9/2.png");
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FavoritesVideoListActivity favorites =
                Robolectric.buildActivity(FavoritesVideoListActivity.class, intent).setup().get();
        ListView list = favorites.findViewById(R.id.data_listView);
        // Both inserted favorites are listed in insertion order, and tapping the second passes its
        // id and title to the player.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Second", title(list, 1));
        list.performItemClick(null, 1, 1);
        Intent player = shadowOf(favorites).getNextStartedActivity();
        assertEquals("mt002", player.getStringExtra("VID"));
        assertEquals("Second", player.getStringExtra("VTITLE"));

        // Once the last favorite is gone, the screen leaves with the toast.
        db.deleteFavorite("ck001");
        db.deleteFavorite("mt002");
        db.close();
        // Started with no intent over an empty table, the screen finishes during setup.
        FavoritesVideoListActivity empty = Robolectric.setupActivity(FavoritesVideoListActivity.class);
        assertTrue(empty.isFinishing());
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
    }
}
