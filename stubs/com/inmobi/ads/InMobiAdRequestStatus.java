// Stand-in for the InMobi SDK 10.x API (an ad network, not rebuilt; the only served version, 7.2.7, lacks
// the init listener, AdMetaInfo callbacks and destroy). It initializes at once and has no ads: every load
// ends in NO_FILL.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    public enum StatusCode { NO_ERROR, NETWORK_UNREACHABLE, NO_FILL, REQUEST_INVALID, INTERNAL_ERROR }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) { this.statusCode = statusCode; this.message = message; }

    public StatusCode getStatusCode() { return statusCode; }
    public String getMessage() { return message; }
}
