/*
 * One method, called with the position of the tapped photo in the gallery.
 */
package com.ixlerel.dev359743.app618276;

/** Told by the grid's view holders which photo was tapped. */
public interface GalleryItemListener {
    void onPhotoClick(int position);
}
