package com.valvidor.sparklemotion;

/**
 * Utility class for defining intervals for animations.
 */

public class Page {

    /**
     * Both ends set to -1 make the animation apply on every page.
     */
    public static Page empty() {
        return new Page(-1, -1);
    }

    private Page(int start, int end) {
        this.start = start;
        this.end = end;
    }

    final int start;
    final int end;
}
