/*
 * Fluent builder whose add calls chain; build returns the same map it fills, not a copy.
 */
package com.obvirix.network;

import java.util.HashMap;

public class HashMapBuilder {
    public HashMap<String, Object> hashMap = new HashMap<>();

    public HashMapBuilder add(String key, Object value) {
        hashMap.put(key, value);
        return this;
    }

    public HashMap<String, Object> build() {
        return hashMap;
    }
}
