/*
 * Switches the title and caption panel between shown and hidden, optionally animating the change.
 */
package com.ixlerel.dev359743.app618276;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel holding a photo's title and caption. Expanded it shows them; collapsed it hides them,
 * sliding down out of sight when animated.
 */
public class SlidingPanel extends LinearLayout {

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(final boolean expanded, boolean animate) {
        // Stops any running slide and resets the offset so each call starts from the panel's
        // resting position. A cancelled slide skips its end action, so this call sets the
        // visibility instead.
        animate().cancel();
        setTranslationY(0);
        boolean shown = getVisibility() == VISIBLE;
        // Animates only when asked to, when the panel has been laid out (height above 0) and when
        // the state actually changes; otherwise the visibility flips at once.
        if (animate && getHeight() > 0 && shown != expanded) {
            setVisibility(VISIBLE);
            // Expanding starts one full height below the panel's place and slides up; collapsing
            // slides down by its height.
            setTranslationY(expanded ? getHeight() : 0);
            animate().translationY(expanded ? 0 : getHeight()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE rather than GONE keeps the panel's space in the layout.
                    setVisibility(expanded ? VISIBLE : INVISIBLE);
                    setTranslationY(0);
                }
            });
        } else {
            setVisibility(expanded ? VISIBLE : INVISIBLE);
        }
    }
}
