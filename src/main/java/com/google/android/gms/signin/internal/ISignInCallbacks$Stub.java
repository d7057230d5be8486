/*
 * Receiving side of ISignInCallbacks: subclasses supply the five callbacks, and this class maps
 * each transaction code to one of them. It reads arguments from the parcel in the order
 * ISignInCallbacks$Stub$Proxy writes them.
 */
package com.google.android.gms.signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.stable.zzb;
import com.google.android.gms.internal.stable.zzc;

public abstract class ISignInCallbacks$Stub extends zzb implements com.google.android.gms.signin.internal.ISignInCallbacks {

	public ISignInCallbacks$Stub() {
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	// Returns the local implementation when the binder lives in this process, otherwise a proxy.
	public static ISignInCallbacks a(IBinder binder) {
		// A null binder yields null, not a proxy.
		if (binder == null) {
			return null;
		} else {
			IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.signin.internal.ISignInCallbacks");
			return localInterface instanceof ISignInCallbacks ? (ISignInCallbacks) localInterface : new ISignInCallbacks$Stub$Proxy(binder);
		}
	}

	// Dispatches an incoming transaction code to the matching callback.
	@Override
	protected final boolean a(int code, Parcel parcel, Parcel reply) throws RemoteException {
		// Codes 3, 4, 6, 7 and 8 are handled; code 5 and any unknown code return false before the
		// reply is touched.
		switch (code) {
			case 3:
				this.a(zzc.a(parcel, ConnectionResult.CREATOR), zzc.a(parcel, AuthAccountResult.CREATOR));
				break;
			case 4:
				this.a(zzc.a(parcel, Status.CREATOR));
				break;
			case 5:
			default:
				return false;
			// Code 6 goes to b(Status) and code 4 goes to a(Status); both read one Status, so
			// swapping the codes would swap the callbacks.
			case 6:
				this.b(zzc.a(parcel, Status.CREATOR));
				break;
			case 7:
				this.a(zzc.a(parcel, Status.CREATOR), zzc.a(parcel, GoogleSignInAccount.CREATOR));
				break;
			case 8:
				this.a(zzc.a(parcel, SignInResponse.CREATOR));
		}

		reply.writeNoException();
		return true;
	}
}
