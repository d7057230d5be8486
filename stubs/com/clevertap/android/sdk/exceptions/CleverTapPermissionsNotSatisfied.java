// Stand-in for an exception of older CleverTap SDKs that the served 7.x no longer has; nothing
// throws it now, so it is unchecked and the catch clauses stay.
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends RuntimeException {
    public CleverTapPermissionsNotSatisfied(String message) {
        super(message);
    }
}
