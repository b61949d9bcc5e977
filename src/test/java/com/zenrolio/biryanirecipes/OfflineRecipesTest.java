/*
 * Exercises the offline recipe screen under Robolectric, checking that its pictures follow the
 * drawer and that the shown picture can be saved. The first two tests reach the screen through
 * open(), which starts it from the main screen's button, and then drive the activity through its
 * drawer, its menu and its permission callbacks. The helper shows matches the image view's bitmap
 * against the image loader's memory cache. The helper showsWhole maps the picture's bounds through
 * the view's matrix. The saving tests expect their files in the shared folder field, and the last
 * test calls FileIOUtils.saveJpeg directly to pin its return codes 1, 2 and 0.
 */
package com.zenrolio.biryanirecipes;

import static com.zenrolio.biryanirecipes.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrolio.helper.FileIOUtils;
import com.zenrolio.helper.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The offline recipe pictures and saving the shown one. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRecipesTest {

    /**
     * The directory saves are expected to land in. The denied-permission step asserts it does not
     * exist yet, so nothing earlier in that test may write there.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Constants.appName);

    private static OfflineRecipesActivity open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_offline_recipes).performClick();
        // The main screen only records the intent it started. Building an activity from that
        // intent and calling setup runs it through create, start and resume, so its views exist.
        return Robolectric.buildActivity(OfflineRecipesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Whether the view shows the bitmap the image loader made of the drawable. */
    private static boolean shows(TouchImageView view, int drawable) {
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        for (String key : cache.keys()) {
            if (key.startsWith("drawable://" + drawable + "_") && view.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) view.getDrawable()).getBitmap() == cache.get(key)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the whole picture lies in the view, filling its width or its height. */
    private static boolean showsWhole(TouchImageView view) {
        // The drawable's intrinsic rectangle is mapped through the image matrix to get where it
        // sits in view coordinates.
        RectF picture = new RectF(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
        view.getImageMatrix().mapRect(picture);
        // Each edge gets a one-pixel tolerance for float rounding, and at least one side must fill
        // the view. For example, a 100x50 picture at scale 1 in a 100x80 view has width 100 > 99
        // and passes.
        return picture.left > -1 && picture.top > -1 && picture.right < view.getWidth() + 1 && picture.bottom < view.getHeight() + 1
                && (picture.width() > view.getWidth() - 1 || picture.height() > view.getHeight() - 1);
    }

    /**
     * Advances the main looper 20 ms at a time, 50 times (one second of looper time), calling
     * computeScroll after each step so the drawer's settle animation moves along with the clock.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void picturesFollowTheDrawerAndBackClosesItFirst() throws Exception {
        OfflineRecipesActivity activity = open();
        TouchImageView picture = activity.findViewById(R.id.recipe_imgv);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals("Dum Biryani", activity.getSupportActionBar().getTitle());
        // The image loader decodes off the main thread, so the first picture is polled for rather
        // than asserted at once.
        waitFor(() -> shows(picture, R.drawable.off_1));

        Matrix zoomed = new Matrix();
        zoomed.setScale(3, 3);
        picture.setImageMatrix(zoomed);
        // A 3x zoom is in place before switching to option 5. The wait below requires the new
        // picture and a matrix showing it whole, so a category switch must reset the zoom.
        navigation.getMenu().performIdentifierAction(R.id.nav_opt_5, 0);
        assertEquals(activity.getString(R.string.o_cat_5), activity.getSupportActionBar().getTitle());
        waitFor(() -> shows(picture, R.drawable.off_5) && showsWhole(picture));

        picture.setImageMatrix(zoomed);
        drawer.openDrawer(navigation, false);
        // Picking the already shown option with the drawer open must only close the drawer. The
        // unchanged matrix shows the picture was neither reloaded nor reset.
        navigation.getMenu().performIdentifierAction(R.id.nav_opt_5, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(navigation));
        assertEquals(zoomed, picture.getImageMatrix());

        drawer.openDrawer(navigation, false);
        // With the drawer open, back closes the drawer instead of finishing. Only the second back,
        // once the drawer has settled shut, finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(navigation));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingAsksForStorageAndWritesTheShownPictureWithoutOverwriting() throws Exception {
        OfflineRecipesActivity activity = open();
        // With no storage permission granted, the download item requests it rather than saving,
        // and the request is expected under code 12.
        shadowOf(activity).clickMenuItem(R.id.action_download);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial must write nothing, so the folder is still absent.
        activity.onRequestPermissionsResult(12, request.requestedPermissions, denied);
        assertFalse(folder.exists());

        // The permissions are granted in the shadow before the callback, so any permission check
        // made while handling the result also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(12, request.requestedPermissions, granted);
        assertEquals("Saved Successful", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The saved name is Image_ followed by digits and .jpeg, which is what makes two saves in
        // the same second collide on one file.
        assertTrue(saved[0].getName().matches("Image_\\d+\\.jpeg"));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        // The file must decode to the asserted dimensions, so the written bytes form a readable
        // image of that size.
        assertEquals(96, written.getWidth());
        assertEquals(64, written.getHeight());
        // The save also registers the file with the media store: the first insert targets the
        // external images uri and carries the file's absolute path in the DATA column.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved[0].getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        // A second save in the same second finds the file and leaves it as it is.
        byte[] kept = "kept".getBytes(StandardCharsets.UTF_8);
        // The marker bytes are not a JPEG, so any rewrite by the second save would change them and
        // fail the comparison below.
        Files.write(saved[0].toPath(), kept);
        shadowOf(activity).clickMenuItem(R.id.action_download);
        assertArrayEquals(kept, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void saveJpegSavesOnceThenFindsTheFileAndFailsWithoutAFolder() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The first save of a name writes it and returns 1.
        assertEquals(1, FileIOUtils.saveJpeg(RuntimeEnvironment.getApplication(), bitmap, "picture"));
        // The same name again finds the existing file and returns 2.
        assertEquals(2, FileIOUtils.saveJpeg(RuntimeEnvironment.getApplication(), bitmap, "picture"));
        // The file and folder are removed, and a plain file is put at the folder's path so the
        // directory cannot be made. The && chain asserts that each of these steps succeeded.
        assertTrue(new File(folder, "picture.jpeg").delete() && folder.delete() && folder.createNewFile());
        // With no usable folder, the save returns 0.
        assertEquals(0, FileIOUtils.saveJpeg(RuntimeEnvironment.getApplication(), bitmap, "other"));
    }
}
