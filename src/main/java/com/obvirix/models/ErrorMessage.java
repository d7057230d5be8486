/*
 * Wraps a single error message text.
 */
package com.obvirix.models;

public class ErrorMessage {

    public String message;

    public ErrorMessage(String message) {
        this.message = message;
    }
}
