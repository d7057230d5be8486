/*
 * Client-side ISignInService that sends each call as a numbered transaction holding its arguments.
 * Each method's code, from 2 to 13 except 6, must match the case that ISignInService$Stub reads.
 * Arguments go into the parcel in the order that case reads them back, and callback objects go
 * into the same parcel after the request.
 */
package com.google.android.gms.signin.internal;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.AuthAccountRequest;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.IResolveAccountCallbacks;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.internal.stable.zza;
import com.google.android.gms.internal.stable.zzc;

public class ISignInService$Stub$Proxy extends zza implements ISignInService {

	ISignInService$Stub$Proxy(IBinder binder) {
		super(binder, "com.google.android.gms.signin.internal.ISignInService");
	}

	@Override
	public final void a(int value) throws RemoteException {
		Parcel parcel = b();
		parcel.writeInt(value);
		b(7, parcel);
	}

	@Override
	public final void a(int value, Account account, ISignInCallbacks callbacks) throws RemoteException {
		Parcel parcel = b();
		// Order matters here: the Stub's case 8 reads the int, then the Account, then a callbacks
		// binder.
		parcel.writeInt(value);
		zzc.a(parcel, account);
		zzc.a(parcel, callbacks);
		b(8, parcel);
	}

	@Override
	public final void a(AuthAccountRequest authAccountRequest, ISignInCallbacks callbacks) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, authAccountRequest);
		zzc.a(parcel, callbacks);
		b(2, parcel);
	}

	@Override
	public final void a(IAccountAccessor accountAccessor, int value, boolean flag) throws RemoteException {
		Parcel parcel = b();
		// The Stub's case 9 reads the accessor binder first, then the int, then the flag, so these
		// three writes must keep this order.
		zzc.a(parcel, accountAccessor);
		parcel.writeInt(value);
		zzc.a(parcel, flag);
		b(9, parcel);
	}

	@Override
	public final void a(ResolveAccountRequest resolveAccountRequest, IResolveAccountCallbacks resolveAccountCallbacks) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, resolveAccountRequest);
		zzc.a(parcel, resolveAccountCallbacks);
		// The only call that takes an IResolveAccountCallbacks rather than an ISignInCallbacks; it
		// goes out as code 5.
		b(5, parcel);
	}

	@Override
	public final void a(CheckServerAuthResult result) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, result);
		b(3, parcel);
	}

	@Override
	public final void a(ISignInCallbacks callbacks) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, callbacks);
		b(11, parcel);
	}

	@Override
	public final void a(RecordConsentRequest recordConsentRequest, ISignInCallbacks callbacks) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, recordConsentRequest);
		zzc.a(parcel, callbacks);
		b(10, parcel);
	}

	@Override
	public final void a(SignInRequest signInRequest, ISignInCallbacks callbacks) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, signInRequest);
		zzc.a(parcel, callbacks);
		b(12, parcel);
	}

	@Override
	public final void a(boolean enabled) throws RemoteException {
		// a(boolean) and b(boolean) send the same single flag and differ only by code, 4 versus
		// 13.
		Parcel parcel = b();
		zzc.a(parcel, enabled);
		b(4, parcel);
	}

	@Override
	public final void b(boolean enabled) throws RemoteException {
		Parcel parcel = b();
		zzc.a(parcel, enabled);
		b(13, parcel);
	}
}
