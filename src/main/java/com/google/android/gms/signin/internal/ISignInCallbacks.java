/*
 * Callback contract for sign-in results, implemented by ISignInCallbacks$Stub subclasses such as
 * BaseSignInCallbacks and by ISignInCallbacks$Stub$Proxy.
 */
package com.google.android.gms.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public interface ISignInCallbacks extends IInterface {

	void a(ConnectionResult connectionResult, AuthAccountResult authAccountResult) throws RemoteException;

	void a(Status status) throws RemoteException;

	void a(Status status, GoogleSignInAccount account) throws RemoteException;

	void a(SignInResponse response) throws RemoteException;

	/**
	 * Takes the same parameter as a(Status) but is a separate call: the proxy sends it as code 6,
	 * not 4.
	 */
	void b(Status status) throws RemoteException;
}
