/*
 * Shared helpers for the Robolectric tests: start the launcher screen, wait for images that
 * ImageCache loads on background threads, compare what a view shows with the asset by centre
 * pixel, read streams, build long-press menus and find exported files. An image load finishes only
 * when the main looper runs the posted result, so every wait alternates between sleeping and
 * idling the looper.
 */
package com.ixlerel.dev359743.app618276;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Starts the app as its launcher does and reads what it shows. */
final class TestSupport {
    /**
     * The folder of the gallery's photos, relative to the assets root and ending in a slash.
     */
    static final String GALLERY = "Photogallery_1583403209_a01955d246/gallery_0/";

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen that the manifest's MAIN/LAUNCHER intent names, started and shown. */
    static Photogallery_1583403209_a01955d246 launch() {
        // Using the package's launch intent makes the tests follow whatever launcher intent the
        // manifest declares.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(Photogallery_1583403209_a01955d246.class, intent).setup().get();
    }

    static String[] photoFiles() {
        return context().getResources().getStringArray(R.array.Photogallery_1583403209_a01955d246_photo_files);
    }

    /** The grid's cell at that position, once its thumbnail has loaded. */
    static View gridCell(Photogallery_1583403209_a01955d246 grid, int position) {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Idling lets the RecyclerView lay out and bind its holders before one is looked up; a
        // position that is not laid out has no holder.
        idle();
        View cell = recycler.findViewHolderForAdapterPosition(position).itemView;
        awaitImage(cell.findViewById(R.id.thumbnail));
        return cell;
    }

    /** Runs the main looper until the view holds an image loaded off the main thread. */
    static void awaitImage(ImageView view) {
        // Up to 250 rounds of 20 ms, about 5 seconds. If the image never arrives, the loop simply
        // ends and the following assertion fails.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each idle runs any main-thread post that stores an image and calls its callback.
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The centre pixel of what the view shows. */
    static int shownColour(ImageView view) {
        // Expects the view to hold a BitmapDrawable, which is what ImageCache supplies.
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The centre pixel of the gallery's photo of that file name. */
    static int assetColour(String file) throws IOException {
        byte[] bytes = assetBytes(file);
        // Decoded at full size from the raw bytes, independently of the app's cache.
        android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static byte[] assetBytes(String file) throws IOException {
        return read(context().getAssets().open(GALLERY + file));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns -1 and then closes the stream, so callers hand
        // the stream over to this method.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The item of that group in the long-press menu that the view builds. */
    static MenuItem longPressItem(View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu asks the view's own context-menu listener to fill the menu, just as a
        // long press would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Returns the first item of the group, and fails the test when the menu has none.
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item of group " + groupId);
    }

    /** A file exported under Pictures/, in whatever folder the app keeps them. */
    static File exported(String name) {
        // Searches only the direct subfolders of the public Pictures folder, and returns null when
        // that folder is missing or holds no such file.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] folders = pictures.listFiles();
        if (folders != null) {
            for (File folder : folders) {
                File file = new File(folder, name);
                if (file.exists()) {
                    return file;
                }
            }
        }
        return null;
    }
}
