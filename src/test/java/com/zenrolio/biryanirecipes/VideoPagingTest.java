/*
 * Feeds DownloadVideoList and VideoRecipesActivity with search pages built for each case by
 * TestSupport.page. TestSupport.PageServer serves those pages in order, answers {} once they run
 * out and records every request uri. The pages field holds the current test's server. stopServer
 * cancels every queued request on the shared Volley queue before stopping the server, so a late
 * response cannot reach the next test. The tests cover item parsing, when the next page is
 * fetched, the retry of an empty page, the three-day list cache and Constants.daysBetween.
 */
package com.zenrolio.biryanirecipes;

import static com.zenrolio.biryanirecipes.TestSupport.page;
import static com.zenrolio.biryanirecipes.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenrolio.helper.ConstantsApi;
import com.zenrolio.helper.DownloadVideoList;
import com.zenrolio.model.VideoIndexItem;
import com.zenrolio.sharedPreference.SharedPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The parsing and paging rules the video lists rest on, against pages made for each case. */
@RunWith(RobolectricTestRunner.class)
public class VideoPagingTest {

    /**
     * Stays null in tests that start no server, which stopServer allows for.
     */
    private TestSupport.PageServer pages;

    @After
    public void stopServer() {
        ConstantsApi.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        if (pages != null) {
            pages.stop();
        }
    }

    /**
     * The adapter is null until the first page is delivered, and that counts as zero rows.
     */
    private static int rows(Activity activity) {
        ListView list = activity.findViewById(R.id.data_listView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void parsingSkipsBadItemsAndToleratesAMissingItemsArray() throws Exception {
        // The first body gets an extra item with an empty id object in front of two good items.
        // The second body has no items array and no token at all.
        pages = new TestSupport.PageServer(page("a", 2, "N").replace("[{", "[{\"id\":{}},{"), "{}");
        Activity activity = Robolectric.setupActivity(AboutActivity.class);
        List<String> tokens = new ArrayList<>();
        List<List<VideoIndexItem>> lists = new ArrayList<>();
        DownloadVideoList.DownloadListener listener = new DownloadVideoList.DownloadListener() {
            @Override
            public void onVideosLoaded(String nextPageToken, ArrayList<VideoIndexItem> videosList) {
                tokens.add(nextPageToken);
                lists.add(videosList);
            }

            @Override
            public void onErrorCode(int code) {
                fail("code " + code);
            }

            @Override
            public void onError(VolleyError error) {
                fail(error.toString());
            }
        };
        DownloadVideoList download = new DownloadVideoList(activity, activity);
        // An empty token asks for the first page.
        download.loadVideoList(false, "q", "", listener);
        waitFor(() -> tokens.size() == 1);
        assertEquals("N", tokens.get(0));
        // The item without a video id is dropped, leaving the two good ones in their order.
        assertEquals(2, lists.get(0).size());
        assertEquals("a1", lists.get(0).get(1).id);
        assertEquals("Video a1", lists.get(0).get(1).title);

        download.loadVideoList(false, "q", "N", listener);
        waitFor(() -> tokens.size() == 2);
        // A page with no nextPageToken reports an empty string, not null, and a missing items
        // array gives an empty list.
        assertEquals("", tokens.get(1));
        assertTrue(lists.get(1).isEmpty());
        // The second request carries the token from the first answer.
        assertTrue(pages.requests.get(1).endsWith("&pageToken=N"));
    }

    @Test
    public void aThinFirstPageAsksForTheNextOnlyWhileOneRemains() throws Exception {
        pages = new TestSupport.PageServer(page("a", 3, "T2"), page("b", 8, null),
                page("c", 3, null), page("d", 3, null), page("e", 3, null));
        VideoRecipesActivity activity = Robolectric.setupActivity(VideoRecipesActivity.class);
        // The first page brings 3 items and token T2. The screen fetches T2 at once without any
        // scroll, giving 3 + 8 = 11 rows.
        waitFor(() -> rows(activity) == 11);
        assertTrue(pages.requests.get(1).endsWith("&pageToken=T2"));

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_opt_2, 0);
        waitFor(() -> rows(activity) == 3);
        // Category two's page has 3 items and no token. After half a second the request count must
        // still be 3, so a thin page with no token left asks for nothing more.
        Thread.sleep(500);
        waitFor(() -> pages.requests.size() == 3 && rows(activity) == 3);
    }

    @Test
    public void anEmptyCategoryAfterAFullOneListsNothingAndScrollsSafely() throws Exception {
        pages = new TestSupport.PageServer(page("a", 30, null), page("x", 0, null));
        VideoRecipesActivity activity = Robolectric.setupActivity(VideoRecipesActivity.class);
        waitFor(() -> rows(activity) == 30);
        ListView list = activity.findViewById(R.id.data_listView);
        // The list needs a size before it can scroll.
        list.layout(0, 0, 480, 800);

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_opt_2, 0);
        // A hidden progress bar marks the second load as finished.
        waitFor(() -> pages.requests.size() == 2 && activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(0, list.getCount());
        // Scrolling an emptied list that previously held 30 rows must not throw.
        list.scrollListBy(400);
    }

    @Test
    public void anEmptyLaterPageIsRetriedWithItsToken() throws Exception {
        pages = new TestSupport.PageServer(page("a", 12, "A"), page("x", 0, "B"), page("b", 5, null));
        VideoRecipesActivity activity = Robolectric.setupActivity(VideoRecipesActivity.class);
        waitFor(() -> rows(activity) == 12);
        // Scrolling asks for A, and A answers with no items but token B. The screen then fetches B
        // by itself: 12 + 5 = 17 rows from exactly three requests.
        TestSupport.scrollToEnd(activity);
        waitFor(() -> rows(activity) == 17);
        assertEquals(3, pages.requests.size());
        assertTrue(pages.requests.get(2).endsWith("&pageToken=B"));
    }

    @Test
    public void aCachedListIsReusedForUnderThreeDays() throws Exception {
        pages = new TestSupport.PageServer(page("new", 12, null));
        SharedPref prefs = new SharedPref(RuntimeEnvironment.getApplication());
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        // The cached list and its save time are kept under the category key with _data and _date
        // suffixes. The time is in the format built above.
        prefs.putString("Chicken_Biryani_data", "{\"nextPageToken\":\"\",\"items\":[{\"id\":\"old\",\"title\":\"Old\",\"thumb\":\"t\"}]}");
        // 71 hours makes 2 whole days, under three, so the cache is used and no request goes out.
        prefs.putString("Chicken_Biryani_date", format.format(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(71))));
        assertEquals(1, rows(Robolectric.setupActivity(VideoRecipesActivity.class)));
        assertTrue(pages.requests.isEmpty());

        // 73 hours makes 3 whole days, so the list is fetched again and the server's 12 rows
        // replace the single cached one.
        prefs.putString("Chicken_Biryani_date", format.format(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(73))));
        VideoRecipesActivity stale = Robolectric.setupActivity(VideoRecipesActivity.class);
        waitFor(() -> rows(stale) == 12);
    }

    @Test
    public void daysBetweenCountsWholeDaysEitherWayAndFailsSoftly() {
        Activity context = Robolectric.setupActivity(AboutActivity.class);
        // Two days apart gives 2 in either order.
        assertEquals(2, Constants.daysBetween(context, "03-01-2026 10:00 AM", "01-01-2026 10:00 AM"));
        // 47 hours apart counts as only 1 whole day.
        assertEquals(1, Constants.daysBetween(context, "01-01-2026 10:00 AM", "03-01-2026 09:00 AM"));
        // An unparseable date returns -1 instead of throwing.
        assertEquals(-1, Constants.daysBetween(context, "yesterday", "01-01-2026 10:00 AM"));
    }
}
