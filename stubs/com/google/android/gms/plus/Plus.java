// Stand-in for Google+ sign-in's scope names (play-services-plus is not served; a sign-in service).
package com.google.android.gms.plus;

public final class Plus {
    /** The sign-in scope. */
    public static final String c = "https://www.googleapis.com/auth/plus.login";
    /** The profile scope. */
    public static final String d = "https://www.googleapis.com/auth/plus.me";

    private Plus() {
    }
}
