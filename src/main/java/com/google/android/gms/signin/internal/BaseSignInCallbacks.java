/*
 * ISignInCallbacks implementation whose callback bodies are all empty. Four overrides are final,
 * so a subclass can change only a(SignInResponse), and every other callback stays a no-op.
 */
package com.google.android.gms.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public class BaseSignInCallbacks extends ISignInCallbacks$Stub {

	public BaseSignInCallbacks() {
	}

	@Override
	public final void a(ConnectionResult connectionResult, AuthAccountResult authAccountResult) throws RemoteException {
	}

	@Override
	public final void a(Status status) throws RemoteException {
	}

	@Override
	public final void a(Status status, GoogleSignInAccount account) throws RemoteException {
	}

	@Override
	public void a(SignInResponse response) throws RemoteException {
	}

	@Override
	public final void b(Status status) throws RemoteException {
	}
}
