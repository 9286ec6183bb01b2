/*
 * A plain ViewPager subclass that adds no behaviour; both constructors forward to the pager's, and
 * the one taking attributes serves layout inflation.
 */
package com.ixlerel.dev359743.app618276;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo screen's pager: one zoomable photo a page. */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
