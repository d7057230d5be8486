package com.obvirix.models.social;

import java.util.List;

/**
 * A Wrapper around a friend model to provide convenience methods to view the data.
 */
public class FriendViewModel extends BaseFriend{

    private List<Friend> friendList;
    private boolean shouldDisplayViewAll;

    /**
     * Keeps the caller's list by reference. shouldDisplayViewAll stays false until it is set.
     */
    public FriendViewModel(List<Friend> friendVList) {
        this.friendList = friendVList;
    }

    public List<Friend> getFriendList() {
        return friendList;
    }

    public boolean isShouldDisplayViewAll() {
        return shouldDisplayViewAll;
    }

    public void setShouldDisplayViewAll(boolean shouldDisplayViewAll) {
        this.shouldDisplayViewAll = shouldDisplayViewAll;
    }
}
