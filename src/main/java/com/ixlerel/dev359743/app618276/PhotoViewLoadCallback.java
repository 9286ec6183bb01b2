/*
 * Reuses ThumbnailLoadCallback unchanged for a PhotoView, which is an ImageView, so the same tag
 * check decides whether the photo is shown.
 */
package com.ixlerel.dev359743.app618276;

import com.github.chrisbanes.photoview.PhotoView;

/** Receives the full photo for a page's PhotoView. */
public class PhotoViewLoadCallback extends ThumbnailLoadCallback {

    public PhotoViewLoadCallback(PhotoView photoView, String assetPath) {
        super(photoView, assetPath);
    }
}
