/*
 * Two sound identifiers, each carrying a fixed integer for getValue.
 */
package com.obvirix.util;

public enum Sound {
    BUTTON_CLICK(1),
    UPDATE_COINS(2);

    private int value;

    public int getValue() {
        return value;
    }

    Sound(int value) {
        this.value = value;
    }

}
