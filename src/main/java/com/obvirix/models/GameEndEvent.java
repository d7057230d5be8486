/*
 * Immutable result of a finished game: whether it was lost on timeout, whether the player won, and
 * how many questions were answered. Every field is set once in the constructor.
 */
package com.obvirix.models;

public class GameEndEvent {

    private boolean isLostBecauseOfTimeout;
    private boolean isWinner;
    private int answeredQuestions;

    public GameEndEvent(boolean isLostBecauseOfTimeout,boolean isWinner, int answeredQuestions){
        this.isLostBecauseOfTimeout = isLostBecauseOfTimeout;
        this.isWinner = isWinner;
        this.answeredQuestions = answeredQuestions;
    }


    public boolean isLostBecauseOfTimeout() {
        return isLostBecauseOfTimeout;
    }

    public boolean isWinner() {
        return  isWinner;
    }

    public int getAnsweredQuestions() {
        return answeredQuestions;
    }
}
