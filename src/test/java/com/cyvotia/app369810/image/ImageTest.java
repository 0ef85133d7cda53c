/*
 * Checks how images load: feed row icons, album grid thumbnails, the full-image screen reached
 * from a thumbnail, and the on-disk index of the image cache. setUp launches the main activity for
 * every test. openAlbum switches that activity to the album section and waits until the grid has
 * three cells, the first two showing images. followNext returns the activity a click started. The
 * cache test closes the app, checks the index file, and relaunches to see the index restored
 * before any image is requested.
 */
package com.cyvotia.app369810.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.AlbumImageActivity;
import com.cyvotia.app369810.activity.BaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    private static final String HARBOUR = "http://localhost:8765/images/harbour.png";
    @Rule
    public final AppHarness harness = new AppHarness();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = harness.launch();
    }

    /**
     * An image counts as shown only when the view exists, is on screen and has a drawable. The
     * null check covers rows or cells not yet laid out.
     */
    private static boolean showsImage(ImageView view) {
        return view != null && view.isShown() && view.getDrawable() != null;
    }

    private GridView openAlbum() throws Exception {
        SystemManager.getInstance().getActivityNavigationModule().openAction((BaseActivity) main,
                "http://localhost:8765/feeds/album.rss", "Photos", R.id.albumview);
        final GridView grid = (GridView) main.findViewById(R.id.albumview);
        // The third cell is left out of the wait; the test that opens it expects its image to be
        // missing.
        harness.waitUntil(() -> grid.getChildCount() == 3
                && showsImage((ImageView) grid.getChildAt(0)) && showsImage((ImageView) grid.getChildAt(1)));
        return grid;
    }

    @Test
    public void feedRowShowsTheEntryImageFromTheServer() throws Exception {
        final ListView list = (ListView) main.findViewById(R.id.feedview);
        harness.waitUntil(() -> list.getChildCount() > 1
                && showsImage((ImageView) list.getChildAt(0).findViewById(R.id.entryIcon)));
        // Only the first row's entry shows an icon; the second row's icon view is hidden.
        assertTrue(!list.getChildAt(1).findViewById(R.id.entryIcon).isShown());
    }

    @Test
    public void albumThumbnailOpensTheFullImageWithItsCaption() throws Exception {
        GridView grid = openAlbum();

        // Clicks the first thumbnail, passing 0 as both position and id.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        final Activity image = harness.followNext();

        assertTrue(image instanceof AlbumImageActivity);
        final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
        // Flipper child 1 is the state with the loaded image; aMissingImageShowsTheErrorChild
        // waits for child 2 instead.
        harness.waitUntil(() -> flipper.getDisplayedChild() == 1);
        assertEquals("The quay at dusk", AppHarness.text(image, R.id.album_caption));
        assertNotNull(((ImageView) image.findViewById(R.id.album_image)).getDrawable());
    }

    @Test
    public void aMissingImageShowsTheErrorChild() throws Exception {
        GridView grid = openAlbum();

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        final Activity image = harness.followNext();

        final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
        harness.waitUntil(() -> flipper.getDisplayedChild() == 2);
    }

    @Test
    public void theCacheIndexIsSavedOnStopAndRestoredAtTheNextStart() throws Exception {
        final ListView list = (ListView) main.findViewById(R.id.feedview);
        harness.waitUntil(() -> list.getChildCount() > 0
                && showsImage((ImageView) list.getChildAt(0).findViewById(R.id.entryIcon)));
        // The index file is named image.cache and lives in the cache directory the compat layer
        // resolves for the activity.
        File index = new File(SystemManager.getInstance().getCompatModule().getCompat().resolveCacheDir(main), "image.cache");
        harness.close();
        // The index is checked right after close and before any relaunch, so its content must have
        // been written when the app stopped.
        assertTrue(index.length() > 0);
        harness.startServer();

        // Starts the launcher intent directly rather than calling launch, so the key check below
        // runs before the following screen is opened.
        harness.start(harness.app.getPackageManager().getLaunchIntentForPackage(harness.app.getPackageName()));

        // read before any screen asks the cache for an image
        assertTrue(SystemManager.getInstance().getImageCacheModule().getImageCache().getKeys().contains(HARBOUR));
        // Only after the check is the next activity followed, which may ask the cache for images.
        harness.followNext();
    }
}
