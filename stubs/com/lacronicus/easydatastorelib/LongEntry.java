// Stand-in for the EasyDataStore library (not served): one stored long value.
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

public class LongEntry {
    private final SharedPreferences prefs;
    private final String key;

    LongEntry(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public long get() {
        return get(0L);
    }

    public long get(long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void set(long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
