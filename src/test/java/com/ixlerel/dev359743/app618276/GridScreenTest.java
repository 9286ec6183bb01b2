/*
 * Checks the launcher screen. Its grid must hold one cell per entry of the photo index array, and
 * each thumbnail must show the matching asset, compared by centre pixel. The base activity must
 * also have set the title, built no drawer and left the ad layout gone.
 */
package com.ixlerel.dev359743.app618276;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridScreenTest {

    @Test
    public void launcherShowsOneThumbnailPerPhotoWithItsOwnImage() throws Exception {
        Photogallery_1583403209_a01955d246 grid = TestSupport.launch();
        String[] files = grid.getResources().getStringArray(R.array.Photogallery_1583403209_a01955d246_photo_index_files);
        RecyclerView recycler = grid.findViewById(R.id.recycler);

        // The adapter's count must equal the array's length, so a missing or extra photo fails
        // here first.
        assertEquals(files.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = TestSupport.gridCell(grid, i).findViewById(R.id.thumbnail);
            assertEquals(TestSupport.assetColour(files[i]), TestSupport.shownColour(thumbnail));
        }
    }

    @Test
    public void frameSetsTitleWithoutDrawerAndCollapsesAds() {
        Photogallery_1583403209_a01955d246 grid = TestSupport.launch();

        assertEquals(grid.getString(R.string.Photogallery_1583403209_a01955d246_activity_title), grid.getTitle());
        // drawerLayout stays null because this screen's initLayout skipped initDrawer.
        assertNull(grid.drawerLayout);
        assertEquals(View.GONE, grid.findViewById(R.id.contentAdLayout).getVisibility());
    }
}
