/*
 * Client builder behind the internal sign-in Api: it casts the options to
 * SignIn$SignInOptionsInternal. It passes that object's Bundle, plus false as the third argument,
 * to SignInClientImpl.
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

final class zzb extends Api$AbstractClientBuilder {

	zzb() {
	}

	@Override
	public final Api$Client a(Context applicationContext, Looper looper, ClientSettings clientSettings, Object o, GoogleApiClient$ConnectionCallbacks connectionCallbacks, GoogleApiClient$OnConnectionFailedListener onConnectionFailedListener) {
		// Unlike zza there is no null fallback: o must be a non-null SignIn$SignInOptionsInternal,
		// since reading field a from null throws a NullPointerException.
		return new SignInClientImpl(applicationContext, looper, false, clientSettings, ((SignIn$SignInOptionsInternal) o).a, connectionCallbacks, onConnectionFailedListener);
	}
}
