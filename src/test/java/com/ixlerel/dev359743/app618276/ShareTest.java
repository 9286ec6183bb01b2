/*
 * Checks that sharing from a grid long-press, or from the photo screen's options and long-press
 * menus, starts a chooser around ACTION_SEND whose stream holds the photo's exact bytes. It also
 * checks that the asset provider rejects a path with no asset behind it. Long-press items are
 * picked by group id, with 3 being the share item.
 */
package com.ixlerel.dev359743.app618276;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /** The chooser sends a stream that, opened as the receiving app would, holds the photo. */
    private static void assertSharesPhoto(Intent started, String file) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the stream through the content resolver reads it as a receiving app would, and
        // the bytes are compared with the asset itself.
        assertArrayEquals(TestSupport.assetBytes(file),
                TestSupport.read(TestSupport.context().getContentResolver().openInputStream(stream)));
    }

    @Test
    public void gridLongPressSharesTheAssetThroughTheAppsProvider() throws Exception {
        Photogallery_1583403209_a01955d246 grid = TestSupport.launch();

        // onContextItemSelected is called directly with the item that the cell's own context menu
        // built, instead of simulating a long press.
        grid.onContextItemSelected(TestSupport.longPressItem(TestSupport.gridCell(grid, 3), 3));
        assertSharesPhoto(shadowOf(grid).getNextStartedActivity(), TestSupport.photoFiles()[3]);
    }

    @Test
    public void photoScreenMenusShareACopyThroughTheFileProvider() throws Exception {
        Photogallery_1583403209_a01955d246_Content photo = PhotoScreenTest.open(1);

        // Photo 1 is shared twice, once from the options menu and once from the page's long-press
        // menu, and both must carry its bytes.
        shadowOf(photo).clickMenuItem(R.id.share);
        assertSharesPhoto(shadowOf(photo).getNextStartedActivity(), TestSupport.photoFiles()[1]);
        photo.onContextItemSelected(TestSupport.longPressItem(PhotoScreenTest.page(photo, 1), 3));
        assertSharesPhoto(shadowOf(photo).getNextStartedActivity(), TestSupport.photoFiles()[1]);
    }

    @Test
    public void assetProviderRefusesAPathWithNoAsset() {
        // The authority is the provider's class name, and the path points inside the gallery
        // folder at a file that does not exist.
        final Uri missing = Uri.parse("content://com.ixlerel.dev359743.app618276.provider.FileAssetProvider/"
                + TestSupport.GALLERY + "missing.png");
        // openInputStream reaches openAssetFile, whose failed open becomes FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> TestSupport.context().getContentResolver().openInputStream(missing));
    }
}
