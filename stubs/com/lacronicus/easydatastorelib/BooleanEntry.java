// Stand-in for the EasyDataStore library (not served): one stored boolean value.
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

public class BooleanEntry {
    private final SharedPreferences prefs;
    private final String key;

    BooleanEntry(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public boolean get() {
        return get(false);
    }

    public boolean get(boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
