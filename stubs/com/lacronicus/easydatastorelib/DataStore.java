// Stand-in for the EasyDataStore library (not served): implements an interface of @Preference
// getters over SharedPreferences, each getter answering with the entry of its stored value.
package com.lacronicus.easydatastorelib;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

public final class DataStore {

    private DataStore() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Context context, Class<T> store) {
        SharedPreferences prefs = context.getSharedPreferences(store.getName(), Context.MODE_PRIVATE);
        return (T) Proxy.newProxyInstance(store.getClassLoader(), new Class<?>[]{store}, (proxy, method, args) -> {
            Preference preference = method.getAnnotation(Preference.class);
            if (preference == null) {
                return method.getDeclaringClass() == Object.class ? method.invoke(prefs, args) : null;
            }
            String key = preference.a();
            Class<?> type = method.getReturnType();
            if (type == BooleanEntry.class) return new BooleanEntry(prefs, key);
            if (type == IntEntry.class) return new IntEntry(prefs, key);
            if (type == LongEntry.class) return new LongEntry(prefs, key);
            if (type == StringEntry.class) return new StringEntry(prefs, key);
            return new ObjectEntry<>(prefs, key,
                    ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
        });
    }
}
