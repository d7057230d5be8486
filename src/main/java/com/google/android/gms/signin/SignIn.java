/*
 * Builds the sign-in Api descriptors once, in the static initializer. The public Api b pairs
 * client builder a, a zza, with key c under the name "SignIn.API". A second Api pairs the zzb
 * builder e with its own key d. Builder a builds clients from SignInOptions, and e builds them
 * from SignIn$SignInOptionsInternal.
 */
package com.google.android.gms.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$AbstractClientBuilder;
import com.google.android.gms.common.api.Api$ClientKey;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignIn {

    private static Api$ClientKey<SignInClientImpl> c = new Api$ClientKey<>();
    private static Api$ClientKey<SignInClientImpl> d = new Api$ClientKey<>();

    public static final Api$AbstractClientBuilder<SignInClientImpl, SignInOptions> a = new zza();
    private static final Api$AbstractClientBuilder<SignInClientImpl, SignIn$SignInOptionsInternal> e = new zzb();
    public static final Api<SignInOptions> b;

    static {
        new Scope("profile");
        new Scope("email");
        b = new Api<>("SignIn.API", a, c);
        new Api<>("SignIn.INTERNAL_API", e, d);
    }
}
