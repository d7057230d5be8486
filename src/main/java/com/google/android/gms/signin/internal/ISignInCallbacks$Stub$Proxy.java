/*
 * Client-side ISignInCallbacks that turns each call into a transaction code plus a parcel of its
 * arguments. It uses codes 3, 4, 6, 7 and 8, the ones ISignInCallbacks$Stub switches on. The
 * descriptor string passed to the superclass is the one that Stub's a checks with
 * queryLocalInterface.
 */
package com.google.android.gms.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.stable.zza;
import com.google.android.gms.internal.stable.zzc;

public class ISignInCallbacks$Stub$Proxy extends zza implements ISignInCallbacks {

	ISignInCallbacks$Stub$Proxy(IBinder binder) {
		super(binder, "com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	@Override
	public final void a(ConnectionResult connectionResult, AuthAccountResult authAccountResult) throws RemoteException {
		// Arguments are written in the order the Stub reads them for code 3: the connection result
		// first, then the account result.
		Parcel parcel = b();
		zzc.a(parcel, connectionResult);
		zzc.a(parcel, authAccountResult);
		b(3, parcel);
	}

	@Override
	public final void a(Status status) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, status);
		b(4, parcel);
	}

	@Override
	public final void a(Status status, GoogleSignInAccount googleSignInAccount) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, status);
		zzc.a(parcel, googleSignInAccount);
		b(7, parcel);
	}

	@Override
	public final void a(SignInResponse signInResponse) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, signInResponse);
		b(8, parcel);
	}

	@Override
	public final void b(Status status) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, status);
		b(6, parcel);
	}
}
