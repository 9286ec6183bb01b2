/*
 * Reads the gallery's view mode from the default shared preferences.
 */
package com.ixlerel.dev359743.app618276;

import android.content.Context;
import android.preference.PreferenceManager;

/** The saved view mode of the gallery: 0 = list, 1 = grid (the default). */
public final class ViewModeHelper {
    private static final String KEY_VIEW_MODE = "view_mode";

    public static int getViewMode(Context context) {
        // Returns 1 when no value is stored under view_mode.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_VIEW_MODE, 1);
    }
}
