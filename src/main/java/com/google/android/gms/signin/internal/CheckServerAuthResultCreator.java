/*
 * Reads a CheckServerAuthResult back from a parcel, looping over numbered fields until the data
 * position reaches end. Field 1 sets the version, field 2 the flag and field 3 the scope list; any
 * other number sets nothing.
 */
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public class CheckServerAuthResultCreator implements Parcelable.Creator {
	public CheckServerAuthResultCreator() {
	}

	@Override
	public Object[] newArray(int size) {
		return new CheckServerAuthResult[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.b(parcel);
		int version = 0;
		boolean serverAuthRequired = false;
		// Stays null when field 3 is absent, so the result can hold a null scope list rather than
		// an empty one.
		ArrayList scopes = null;

		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.a(parcel);
			switch(SafeParcelReader.a(header)) {
				case 1:
					version = SafeParcelReader.c(parcel, header);
					break;
				case 2:
					serverAuthRequired = SafeParcelReader.b(parcel, header);
					break;
				case 3:
					scopes = SafeParcelReader.c(parcel, header, Scope.CREATOR);
					break;
				default:
					SafeParcelReader.a(parcel, header);
			}
		}

		SafeParcelReader.y(parcel, end);
		return new CheckServerAuthResult(version, serverAuthRequired, scopes);
	}
}
