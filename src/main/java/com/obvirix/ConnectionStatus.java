package com.obvirix;

/**
 * The last measured connection quality, kept in PreferencesStore.
 */
public class ConnectionStatus {
}
