/*
 * Client builder behind SignIn.API: it casts the options to SignInOptions and builds a
 * SignInClientImpl, passing true as the third argument.
 */
package com.google.android.gms.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api$AbstractClientBuilder;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class zza extends Api$AbstractClientBuilder {

	zza() {
	}

	@Override
	public final Api$Client a(Context applicationContext, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient$ConnectionCallbacks callbacks, GoogleApiClient$OnConnectionFailedListener onConnectionFailedListener) {
		SignInOptions signInOptions = (SignInOptions) options;
		// With no options given, the all-false, all-null default SignInOptions.a is used, so
		// callers may pass null. A non-null object of another type fails the cast with a
		// ClassCastException.
		if (signInOptions == null) {
			signInOptions = SignInOptions.a;
		}

		return new SignInClientImpl(applicationContext, looper, true, clientSettings, signInOptions, callbacks, onConnectionFailedListener);
	}
}
