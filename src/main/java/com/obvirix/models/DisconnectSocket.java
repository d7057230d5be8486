/*
 * Carries one force flag, which is false unless set through the constructor.
 */
package com.obvirix.models;

public class DisconnectSocket {

    public boolean force = false;

    public DisconnectSocket() {
    }

    public DisconnectSocket(boolean b) {
        this.force = b;
    }
}
