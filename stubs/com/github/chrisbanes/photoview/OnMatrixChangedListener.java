/*
 * Stand-in for the PhotoView release's matrix listener (see PhotoView.java beside it): the served
 * 1.2.4 attacher calls onMatrixChanged(RectF) whenever the displayed matrix changes.
 */
package com.github.chrisbanes.photoview;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Extends the attacher's listener, whereas PhotoView's own interface extends nothing.
 */
public interface OnMatrixChangedListener extends PhotoViewAttacher.OnMatrixChangedListener {
}
