/*
 * Carries one NetworkState value, fixed at construction.
 */
package com.obvirix.models;

public class NetworkEvent {
    private NetworkState networkState;

    public NetworkEvent(NetworkState networkState) {
        this.networkState = networkState;
    }

    public NetworkState getNetworkState() {
        return networkState;
    }
}
