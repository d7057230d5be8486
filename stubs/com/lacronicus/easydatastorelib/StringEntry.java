// Stand-in for the EasyDataStore library (not served): one stored String value.
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

public class StringEntry {
    private final SharedPreferences prefs;
    private final String key;

    StringEntry(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public String get() {
        return get(null);
    }

    public String get(String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void set(String value) {
        prefs.edit().putString(key, value).apply();
    }
}
