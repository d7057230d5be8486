/*
 * Holds a count of online users.
 */
package com.obvirix.models;

public class OnLineUserCount {

    public int count;

    public OnLineUserCount(int count) {
        this.count = count;
    }
}
