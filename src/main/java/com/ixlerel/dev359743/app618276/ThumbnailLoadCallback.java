/*
 * Delivers a loaded image to one ImageView, guarded by that view's tag.
 */
package com.ixlerel.dev359743.app618276;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives an image that ImageCache loaded. The view gets it only while its tag still names the
 * path, since a recycled view may have been bound to another photo meanwhile.
 */
public class ThumbnailLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onLoaded(BitmapDrawable drawable) {
        // A null tag never equals the path, so a view whose tag was cleared or replaced ignores
        // late results.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag makes this the last delivery, because any later callback for the
            // same path no longer matches.
            imageView.setTag(null);
        }
    }
}
