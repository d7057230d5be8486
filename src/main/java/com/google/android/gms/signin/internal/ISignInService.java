/*
 * Remote sign-in service contract, sent across processes by ISignInService$Stub$Proxy and served
 * by ISignInService$Stub subclasses. Five of the calls take an ISignInCallbacks argument. Several
 * overloads of a differ only by parameter types, so adding or reordering a call means matching its
 * transaction code in both classes.
 */
package com.google.android.gms.signin.internal;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.AuthAccountRequest;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.IResolveAccountCallbacks;
import com.google.android.gms.common.internal.ResolveAccountRequest;

public interface ISignInService extends IInterface {

	void a(int value) throws RemoteException;

	void a(int value, Account account, ISignInCallbacks callbacks) throws RemoteException;

	void a(AuthAccountRequest request, ISignInCallbacks callbacks) throws RemoteException;

	void a(IAccountAccessor accountAccessor, int value, boolean flag) throws RemoteException;

	void a(ResolveAccountRequest request, IResolveAccountCallbacks callbacks) throws RemoteException;

	void a(CheckServerAuthResult result) throws RemoteException;

	void a(ISignInCallbacks callbacks) throws RemoteException;

	void a(RecordConsentRequest request, ISignInCallbacks callbacks) throws RemoteException;

	void a(SignInRequest request, ISignInCallbacks callbacks) throws RemoteException;

	void a(boolean enabled) throws RemoteException;

	void b(boolean enabled) throws RemoteException;
}
