/*
 * Carries one text message string, assigned through the constructor and publicly readable.
 */
package com.obvirix.events;

public class SmsRecieveEvent {

    public String message;

    public SmsRecieveEvent(String message) {
        this.message = message;
    }
}
