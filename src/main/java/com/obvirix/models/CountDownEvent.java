/*
 * An empty marker object whose type alone carries meaning.
 */
package com.obvirix.models;

public class CountDownEvent {
    public CountDownEvent() {
    }
}
