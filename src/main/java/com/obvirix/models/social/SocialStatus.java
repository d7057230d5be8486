package com.obvirix.models.social;

/**
 * SocialStatus defines a relationship between the user and person which (s)he is accessing
 * SELF -> the user is the person in concern
 * NOT_USER -> person in concern is not a user of game
 * INVITED -> invite request is sent to person in concern
 * FRIEND_REQUEST_TOBE_SENT -> UI showing add friend button
 * FRIEND_REQUEST_SENT -> UI showing cancel request button
 * REQUESTED -> UI showing accept, reject buttons
 * FRIENDS -> friend request accepted
 */
public enum SocialStatus {
    /**
     * These numbers are spaced out and are not ordinals, so store and compare value() rather than
     * ordinal(). They rise in declaration order, for example SELF 5 up to BLOCK 60.
     */
    SELF(5), NOT_USER(10), INVITED(20), FRIEND_REQUEST_TOBE_SENT(30), FRIEND_REQUEST_SENT(40), REQUESTED(45), FRIENDS(50), BLOCK(60);

    private int mValue;

    SocialStatus(int mValue) {
        this.mValue = mValue;
    }

    public final int value() {
        return mValue;
    }
}
