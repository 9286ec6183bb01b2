/*
 * Stand-in for the PhotoView release that the app was written against, which no registry here
 * serves. The served uk.co.senab.photoview.PhotoView (1.2.4) does the zooming and panning; this
 * class only gives it the package name that the app's code and layouts use.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Has only two constructors, whereas PhotoView also has one taking a defStyle.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
