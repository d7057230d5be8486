package com.obvirix.models.social;

import com.obvirix.adapters.social.FriendsAdapter;

/**
 * A wrapper to show different type of view all.
 */
public class ViewAll extends BaseFriend{
    private FriendsAdapter.ViewType type;

    /**
     * Holds a FriendsAdapter.ViewType and extends BaseFriend, so it fits BaseFriend lists.
     */
    public ViewAll(FriendsAdapter.ViewType type) {
        this.type = type;
    }

    public FriendsAdapter.ViewType getType() {
        return type;
    }

    public void setType(FriendsAdapter.ViewType type) {
        this.type = type;
    }
}
