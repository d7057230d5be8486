/*
 * Parcelable result that carries a version a, a result code b and an Intent c; CREATOR rebuilds it
 * from a parcel. Its status depends only on b: 0 maps to Status.a, and any other value maps to
 * Status.d.
 */
package com.google.android.gms.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class AuthAccountResult extends AbstractSafeParcelable implements Result {

	public static final Parcelable.Creator<AuthAccountResult> CREATOR = new AuthAccountResultCreator();
	private final int a;
	private int b;
	private Intent c;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field numbers 1, 2 and 3 must match the cases in AuthAccountResultCreator, which reads
		// version, result code and intent back by the same numbers.
		int dataPosition = SafeParcelWriter.a(dest);
		SafeParcelWriter.a(dest, 1, this.a);
		SafeParcelWriter.a(dest, 2, this.b);
		SafeParcelWriter.a(dest, 3, this.c, flags, false);
		SafeParcelWriter.a(dest, dataPosition);
	}

	/**
	 * Chains to this(2, 0, null), so the result has version 2, result code 0 and no intent, and
	 * a() returns Status.a.
	 */
	public AuthAccountResult() {
		this(0, null);
	}

	AuthAccountResult(int version, int resultCode, Intent accountIntent) {
		this.a = version;
		this.b = resultCode;
		this.c = accountIntent;
	}

	private AuthAccountResult(int resultCode, Intent accountIntent) {
		this(2, 0, null);
	}

	@Override
	public final Status a() {
		return this.b == 0 ? Status.a : Status.d;
	}
}
