package com.obvirix.models.social;

/**
 * Row for a permission prompt. The state moves from LOADING to IDLE once the user answers the
 * dialog.
 */
public class Permission extends BaseFriend {
    private State state;

    public Permission(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Contains the state of permission
     * LOADING -> waiting for permission dialog response
     * IDLE -> user has reacted to permission dialog
     */
    public enum State {
        LOADING, IDLE
    }
}
