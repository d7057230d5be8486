package com.obvirix.models.coins;

/**
 * A reward type and the coins it gives, e.g. key "streak".
 */
public class Reward {
    private String key;
    private long value;

    public String getKey() {
        return key;
    }

    public long getValue() {
        return value;
    }
}
