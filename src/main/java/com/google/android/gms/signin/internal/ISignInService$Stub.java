/*
 * Receiving side of ISignInService: subclasses implement the eleven service calls, and this class
 * decodes each transaction code into one of them. Binder arguments are turned back into interfaces
 * through ISignInCallbacks$Stub.a, IAccountAccessor$Stub.a or IResolveAccountCallbacks$Stub.a. For
 * callbacks, ISignInCallbacks$Stub.a returns the local object for an in-process binder and null
 * for a null binder.
 */
package com.google.android.gms.signin.internal;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.AuthAccountRequest;
import com.google.android.gms.common.internal.IAccountAccessor$Stub;
import com.google.android.gms.common.internal.IResolveAccountCallbacks$Stub;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.internal.stable.zzb;
import com.google.android.gms.internal.stable.zzc;

public abstract class ISignInService$Stub extends zzb implements com.google.android.gms.signin.internal.ISignInService {

	// Returns the local implementation when the binder lives in this process, otherwise a proxy.
	public static ISignInService a(IBinder binder) {
		if (binder == null) {
			return null;
		} else {
			IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.signin.internal.ISignInService");
			return localInterface instanceof ISignInService ? (ISignInService) localInterface : new ISignInService$Stub$Proxy(binder);
		}
	}

	// Dispatches an incoming transaction code to the matching service method.
	@Override
	protected final boolean a(int code, Parcel parcel, Parcel reply) throws RemoteException {
		// Each case reads arguments in exactly the order ISignInService$Stub$Proxy wrote them;
		// reading out of order would hand the wrong bytes to the wrong parameter.
		switch(code) {
			case 2:
				this.a(zzc.a(parcel, AuthAccountRequest.CREATOR), ISignInCallbacks$Stub.a(parcel.readStrongBinder()));
				break;
			case 3:
				this.a(zzc.a(parcel, CheckServerAuthResult.CREATOR));
				break;
			case 4:
				this.a(zzc.a(parcel));
				break;
			case 5:
				this.a(zzc.a(parcel, ResolveAccountRequest.CREATOR), IResolveAccountCallbacks$Stub.a(parcel.readStrongBinder()));
				break;
			// Code 6 and any unknown code return false without calling a method or writing to
			// reply.
			case 6:
			default:
				return false;
			case 7:
				this.a(parcel.readInt());
				break;
			case 8:
				this.a(parcel.readInt(), zzc.a(parcel, Account.CREATOR), ISignInCallbacks$Stub.a(parcel.readStrongBinder()));
				break;
			case 9:
				this.a(IAccountAccessor$Stub.a(parcel.readStrongBinder()), parcel.readInt(), zzc.a(parcel));
				break;
			case 10:
				this.a(zzc.a(parcel, RecordConsentRequest.CREATOR), ISignInCallbacks$Stub.a(parcel.readStrongBinder()));
				break;
			case 11:
				this.a(ISignInCallbacks$Stub.a(parcel.readStrongBinder()));
				break;
			case 12:
				this.a(zzc.a(parcel, SignInRequest.CREATOR), ISignInCallbacks$Stub.a(parcel.readStrongBinder()));
				break;
			case 13:
				this.b(zzc.a(parcel));
		}

		// Reached only after a handled code; the reply then carries the no-exception marker before
		// true is returned.
		reply.writeNoException();
		return true;
	}

	protected ISignInService$Stub() {
		super(null);
	}
}
