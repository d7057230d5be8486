package com.obvirix.models.pastgame;

/**
 * The envelope that the past-game endpoint answers with.
 */
public class PastGameStandard {
    private PastGame data;

    public PastGame getData() {
        return data;
    }
}
