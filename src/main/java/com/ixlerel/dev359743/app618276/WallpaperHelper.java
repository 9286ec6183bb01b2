/*
 * Answers two fixed questions about wallpaper routes and opens the system's wallpaper picker
 * through a chooser.
 */
package com.ixlerel.dev359743.app618276;

import android.app.Activity;
import android.content.Intent;

/** Ways to a wallpaper besides the "set as" chooser: the system's wallpaper pickers. */
public final class WallpaperHelper {
    // Whether this device must go through the chooser even below API 9. No device is such.
    private static final boolean LEGACY_DEVICE = false;
    // Every platform has a system wallpaper picker answering Intent.ACTION_SET_WALLPAPER.
    private static final boolean PICKER_AVAILABLE = true;

    public static boolean prefersChooser() {
        // Always returns false.
        return LEGACY_DEVICE;
    }

    public static boolean canOpenWallpaperPicker() {
        // Always returns true.
        return PICKER_AVAILABLE;
    }

    public static void openWallpaperPicker(Activity activity) {
        // Wraps ACTION_SET_WALLPAPER in a chooser titled from set_as_chooser_title, so the user
        // picks among the apps that handle it.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
