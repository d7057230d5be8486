/*
 * Sign-in client interface that adds calls taking an IAccountAccessor or an ISignInCallbacks to
 * the Api$Client contract.
 */
package com.google.android.gms.signin;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.ISignInCallbacks;

public interface SignInClient extends Api$Client {

	void a(IAccountAccessor accountAccessor, boolean persistAccountAccessor);

	void a(ISignInCallbacks callbacks);

	void l();

	void m();
}
