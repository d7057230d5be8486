/*
 * Parcelable that pairs a server-auth-required flag with a list of scopes, tagged with a version.
 * Its write order and field numbers 1 to 3 match the cases in CheckServerAuthResultCreator.
 * ISignInService transaction code 3 carries one instance.
 */
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public class CheckServerAuthResult extends AbstractSafeParcelable {

	public static final Parcelable.Creator<CheckServerAuthResult> CREATOR = new CheckServerAuthResultCreator();
	private final int a;
	private final boolean b;
	private final List<Scope> c;

	CheckServerAuthResult(int version, boolean serverAuthRequired, List<Scope> scopes) {
		this.a = version;
		this.b = serverAuthRequired;
		this.c = scopes;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int dataPosition = SafeParcelWriter.a(dest);
		SafeParcelWriter.a(dest, 1, this.a);
		SafeParcelWriter.a(dest, 2, this.b);
		SafeParcelWriter.b(dest, 3, this.c, false);
		SafeParcelWriter.a(dest, dataPosition);
	}
}
