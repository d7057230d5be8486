/*
 * Options type for the internal sign-in Api; zzb passes its Bundle field a straight to
 * SignInClientImpl.
 */
package com.google.android.gms.signin;

import android.os.Bundle;

import com.google.android.gms.common.api.Api$ApiOptions$HasOptions;

public class SignIn$SignInOptionsInternal implements Api$ApiOptions$HasOptions {
	Bundle a;
}
