/*
 * Relationship states toward another user, each mapped to an integer code that rises in
 * declaration order.
 */
package com.obvirix.enums.social;

public enum SocialStatus {

    SELF(5),
    NOT_USER(10),
    INVITED(20),
    FRIEND_REQUEST_TOBE_SENT(30),
    FRIEND_REQUEST_SENT(40),
    REQUESTED(45),
    FRIENDS(50),
    BLOCK(60);

    private int code;

    private SocialStatus(int code) {
        this.code = code;
    }

    public int getCode()
    { return code; }
}
