package com.obvirix;

import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * The last measured connection quality, kept in PreferencesStore.
 */
public class ConnectionStatus {
    public int qualityCode;
    public long timestamp;

    public ConnectionStatus(int qualityCode, long timestamp) {
        this.qualityCode = qualityCode;
        this.timestamp = timestamp;
    }

    public static int qualityToCode(ConnectionQuality quality) {
        return quality.ordinal();
    }

    public static ConnectionQuality codeToQuality(int code) {
        ConnectionQuality[] values = ConnectionQuality.values();
        return code >= 0 && code < values.length ? values[code] : ConnectionQuality.UNKNOWN;
    }
}
