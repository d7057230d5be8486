/*
 * List item holding a Permission.State for the search row, mutable through setState, with the
 * inherited BaseFriend flags.
 */
package com.obvirix.models.social;

public class SearchHolder extends BaseFriend {
    private Permission.State state;

    public SearchHolder(Permission.State state) {
        this.state = state;
    }

    public Permission.State getState() {
        return state;
    }

    public void setState(Permission.State state) {
        this.state = state;
    }
}
