/*
 * Tests the video player screen and the favorites table behind it. open builds VideoActivity with
 * the VID, VTITLE and VTHUMB extras the lists send, and the tests check playback, the favorite
 * toggle, the fallback for unplayable videos and the volume keys. playerLoaded looks for a "loaded
 * <id>" message under the YouTubePlayer log tag. favoriteIcon reads the toolbar menu through
 * VideoRecipesTest.menu and returns the resource the favorite icon was created from. The last test
 * uses DBManager on its own.
 */
package com.zenrolio.biryanirecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.google.android.youtube.player.YouTubePlayer;
import com.zenrolio.helper.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The player screen and the favorites table behind it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private static VideoActivity open(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("VID", videoId).putExtra("VTITLE", "Title " + videoId).putExtra("VTHUMB", "http://127.0.0.1:9/t.png");
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    private static boolean playerLoaded(String videoId) {
        return ShadowLog.getLogsForTag("YouTubePlayer").stream().anyMatch(log -> log.msg.equals("loaded " + videoId));
    }

    private static int favoriteIcon(VideoActivity activity) {
        return shadowOf(VideoRecipesTest.menu(activity).findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    @Test
    public void playsTheVideoAndTogglesItsFavorite() {
        VideoActivity activity = open("ck001");
        assertTrue(playerLoaded("ck001"));
        // A video not yet in the table shows the _r icon.
        assertEquals(R.drawable.ic_favorite_r, favoriteIcon(activity));

        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_h, favoriteIcon(activity));
        // The added row keeps the title passed in the intent.
        DBManager db = new DBManager(activity).open();
        Cursor saved = db.getFavorite("ck001");
        assertTrue(saved.moveToFirst());
        assertEquals("Title ck001", saved.getString(saved.getColumnIndex("video_title")));
        saved.close();

        // A second click deletes the row and restores the first icon.
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_r, favoriteIcon(activity));
        assertFalse(db.getFavorite("ck001").moveToFirst());
    }

    @Test
    public void offlineItShowsNoMenuAndStartsNoPlayer() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case: no player is started and the menu stays
        // empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoActivity activity = open("ck002");
        assertFalse(playerLoaded("ck002"));
        assertEquals(0, VideoRecipesTest.menu(activity).size());
    }

    @Test
    public void anUnplayableVideoGoesToTheAppOrTheBrowser() {
        VideoActivity activity = open("ck003");
        activity.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        // Without the app installed, the fallback opens the web watch uri.
        assertEquals("https://www.youtube.com/watch?v=ck003",
                shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.google.android.youtube";
        // Once that package is installed, the fallback switches to the vnd.youtube scheme aimed at
        // the package itself.
        shadowOf(activity.getPackageManager()).installPackage(app);
        activity.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.youtube:ck003", intent.getDataString());
        assertEquals("com.google.android.youtube", intent.getPackage());
    }

    @Test
    public void volumeKeysMoveTheMediaVolume() {
        VideoActivity activity = open("ck004");
        AudioManager audio = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // With a maximum of 15 and a start of 7, one step up or down stays inside the range, so
        // clamping cannot hide a missing step.
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // onKeyDown returns true, consuming the key, and moves the music stream by exactly one
        // step.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void favoritesTableAddsFindsAndDeletes() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        // Inserts return the new row id, which is positive on success.
        assertTrue(db.insertFavorite("a", "A", "ta") > 0);
        assertTrue(db.insertFavorite("b", "B", "tb") > 0);
        assertEquals(2, db.getAllFavorites().getCount());
        assertTrue(db.deleteFavorite("a"));
        // Deleting returns true only if a row was removed, so a second delete of the same id is
        // false.
        assertFalse(db.deleteFavorite("a"));
        assertFalse(db.getFavorite("a").moveToFirst());
        assertTrue(db.getFavorite("b").moveToFirst());
        db.close();
    }
}
