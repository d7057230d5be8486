// Stand-in for an exception of older CleverTap SDKs that the served 7.x no longer has; nothing
// throws it now, so it is unchecked and the catch clauses stay.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends RuntimeException {
    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
