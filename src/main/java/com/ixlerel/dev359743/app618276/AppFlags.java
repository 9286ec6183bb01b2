/*
 * Holds one compile-time constant, read through isWallpaperDisabled, which always returns false.
 */
package com.ixlerel.dev359743.app618276;

/**
 * The app's wallpaper-off switch. It is off, so setting wallpapers stays enabled.
 */
public final class AppFlags {
    private static final boolean WALLPAPER_DISABLED = false;

    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }
}
