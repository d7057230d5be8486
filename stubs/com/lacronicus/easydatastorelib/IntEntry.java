// Stand-in for the EasyDataStore library (not served): one stored int value.
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

public class IntEntry {
    private final SharedPreferences prefs;
    private final String key;

    IntEntry(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public int get() {
        return get(0);
    }

    public int get(int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void set(int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
