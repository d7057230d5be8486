/*
 * The three connectivity states carried by NetworkEvent.
 */
package com.obvirix.models;

public enum NetworkState {
    CONNECTED, CONNECTING, DISCONNECTED
}
