/*
 * Immutable set of sign-in settings: four flags, two strings and two nullable Long values, each
 * set once through the private constructor. The package-private constructor takes an extra byte
 * that it ignores and only forwards. Static field a holds the default built through it, with every
 * flag false and every reference null. zza falls back to a when no options are given.
 */
package com.google.android.gms.signin;

import com.google.android.gms.common.api.Api$ApiOptions$Optional;

public final class SignInOptions implements Api$ApiOptions$Optional {

    public static final SignInOptions a;
    /**
     * The field letters do not follow declaration order: the constructor puts serverAuthRequested
     * in c and serverClientId in d.
     */
    public final boolean b;
    public final String d;
    public final boolean c;
    public final boolean e;
    public final String f;
    public final boolean g;
    public final Long h;
    public final Long i;

    static {
        new SignInOptions$Builder();
        a = new SignInOptions(false, false, null, false, null, false, null, null, (byte) 0);
    }

    private SignInOptions(boolean idTokenRequested, boolean serverAuthRequested, String serverClientId, boolean forceCodeForRefreshToken, String hostedDomain, boolean forceAccountSelection, Long requestedConsentTimeMillis, Long requestedExpirationTimeMillis) {
        this.b = idTokenRequested;
        this.c = serverAuthRequested;
        this.d = serverClientId;
        this.e = forceCodeForRefreshToken;
        this.f = hostedDomain;
        this.g = forceAccountSelection;
        this.h = requestedConsentTimeMillis;
        this.i = requestedExpirationTimeMillis;
    }

    SignInOptions(boolean idTokenRequested, boolean serverAuthRequested, String serverClientId, boolean forceCodeForRefreshToken, String hostedDomain, boolean forceAccountSelection, Long consentTimeMillis, Long expirationTimeMillis, byte unused) {
        this(idTokenRequested, serverAuthRequested, serverClientId, forceCodeForRefreshToken, hostedDomain, forceAccountSelection, consentTimeMillis, expirationTimeMillis);
    }
}
