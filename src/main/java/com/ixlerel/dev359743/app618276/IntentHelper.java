/*
 * Starts the given intent from the given activity, with no extra flags or checks.
 */
package com.ixlerel.dev359743.app618276;

import android.app.Activity;
import android.content.Intent;

public final class IntentHelper {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
