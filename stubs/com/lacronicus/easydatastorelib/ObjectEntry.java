// Stand-in for the EasyDataStore library (not served): one stored object, kept as Gson JSON.
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ObjectEntry<T> {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;
    private final String key;
    private final Type type;

    ObjectEntry(SharedPreferences prefs, String key, Type type) {
        this.prefs = prefs;
        this.key = key;
        this.type = type;
    }

    /**
     * Null when nothing is stored.
     */
    public T get() {
        String json = prefs.getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    /**
     * Null removes the stored value.
     */
    public void set(T value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, GSON.toJson(value, type)).apply();
        }
    }
}
