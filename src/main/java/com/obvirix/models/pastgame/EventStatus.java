package com.obvirix.models.pastgame;

/**
 * An enumeration determining status of an event.
 */
public enum EventStatus {
    /**
     * Codes step by ten; value() returns, for example, 20 for EVENT_IN_PROGRESS.
     */
    EVENT_UNKNOWN(0),
    EVENT_READY(10),
    EVENT_IN_PROGRESS(20),
    EVENT_OVER(30);

    private int value;
    EventStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
};
