// Stand-in for RateThisApp (not served): counts the app's launches in its own preferences, as the
// library does on each start; no rating dialog is shown.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.SharedPreferences;

public final class RateThisApp {
    private RateThisApp() {
    }

    /** Records one launch. */
    public static void onCreate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("rate_this_app_stand_in", Context.MODE_PRIVATE);
        preferences.edit().putInt("launch_times", preferences.getInt("launch_times", 0) + 1).apply();
    }
}
