/*
 * Checks setting a wallpaper from the grid and from the photo screen. With storage permission
 * granted, the photo is exported under Pictures and a set-as chooser is started. A denied
 * permission is requested with code 2 and its grant resumes the export, and a rationale dialog's
 * positive button requests it. Before each test a small in-memory MediaStore is registered, so the
 * app's media rows are stored the way a legacy-storage device allows.
 */
package com.ixlerel.dev359743.app618276;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The device's MediaStore as an app with legacy storage (target API 28) sees it: a row is
     * added for a file path. Robolectric's own fake models scoped storage, which refuses that.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * The stored file paths; each path's row id is its index plus 1.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // Treats the first selection argument as the file path: a known path yields one row
            // with its id, and an unknown path yields an empty cursor.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends even a path that is already listed; query then still finds the id of the
            // first copy.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new size, so the first insert gets 1, matching the index plus 1 that
            // query returns.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void legacyStorage() {
        // Registered anew before each test, so each test starts with an empty path list.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
    }

    private static void assertSetAsChooser(Intent started) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        assertEquals("image/*", target.getType());
    }

    private static void assertExported(String name, String file) throws Exception {
        // The exported file must hold exactly the asset's bytes; if TestSupport.exported finds no
        // file, this fails.
        assertArrayEquals(TestSupport.assetBytes(file), TestSupport.read(new FileInputStream(TestSupport.exported(name))));
    }

    @Test
    public void gridLongPressExportsThePhotoAndOffersSetAs() throws Exception {
        Photogallery_1583403209_a01955d246 grid = TestSupport.launch();
        shadowOf(grid).grantPermissions(STORAGE);
        View cell = TestSupport.gridCell(grid, 1);

        // Group 1 of the long-press menu is the set-as-wallpaper item.
        grid.onContextItemSelected(TestSupport.longPressItem(cell, 1));
        assertSetAsChooser(shadowOf(grid).getNextStartedActivity());
        // The second export of the same photo does not overwrite the first: the first is saved as
        // wallpaper.png and this one as wallpaper1.png.
        grid.onContextItemSelected(TestSupport.longPressItem(cell, 1));
        assertSetAsChooser(shadowOf(grid).getNextStartedActivity());

        assertExported("wallpaper.png", TestSupport.photoFiles()[1]);
        assertExported("wallpaper1.png", TestSupport.photoFiles()[1]);
    }

    @Test
    public void photoScreenMenusExportThePhotoAndOfferSetAs() throws Exception {
        Photogallery_1583403209_a01955d246_Content photo = PhotoScreenTest.open(2);
        shadowOf(photo).grantPermissions(STORAGE);

        // The options menu item and the page's long-press item both export photo 2, giving the
        // same two file names as the grid does.
        shadowOf(photo).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsChooser(shadowOf(photo).getNextStartedActivity());
        photo.onContextItemSelected(TestSupport.longPressItem(PhotoScreenTest.page(photo, 2), 1));
        assertSetAsChooser(shadowOf(photo).getNextStartedActivity());

        assertExported("wallpaper.png", TestSupport.photoFiles()[2]);
        assertExported("wallpaper1.png", TestSupport.photoFiles()[2]);
    }

    @Test
    public void deniedPermissionIsRequestedAndItsGrantResumesTheExport() throws Exception {
        Photogallery_1583403209_a01955d246 grid = TestSupport.launch();
        shadowOf(grid).denyPermissions(STORAGE);

        grid.onContextItemSelected(TestSupport.longPressItem(TestSupport.gridCell(grid, 0), 1));
        // Without the permission nothing is written, and the permission is requested with request
        // code 2.
        assertNull(TestSupport.exported("wallpaper.png"));
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        shadowOf(grid).grantPermissions(STORAGE);
        // Robolectric does not deliver the result by itself, so the grant is passed in with the
        // same request code 2, and the pending export then runs.
        grid.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(shadowOf(grid).getNextStartedActivity());
        assertExported("wallpaper.png", TestSupport.photoFiles()[0]);
    }

    @Test
    public void rationaleDialogsPositiveButtonRequestsThePermission() {
        Photogallery_1583403209_a01955d246_Content photo = PhotoScreenTest.open(0);
        // With a rationale due, the first tap shows the explanation dialog instead of requesting
        // the permission.
        shadowOf(photo.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        shadowOf(photo).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(photo).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button makes the request, and idling runs any work it posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertArrayEquals(new String[]{STORAGE}, shadowOf(photo).getLastRequestedPermission().requestedPermissions);
        // This is the same request code 2 as the direct request when the permission is denied.
        assertEquals(2, shadowOf(photo).getLastRequestedPermission().requestCode);
    }
}
