/*
 * Rebuilds an AuthAccountResult from a parcel. It reads numbered fields in a loop up to end, then
 * calls the three-argument constructor.
 */
package com.google.android.gms.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class AuthAccountResultCreator implements Parcelable.Creator {
	public AuthAccountResultCreator() {
	}

	@Override
	public Object[] newArray(int size) {
		return new AuthAccountResult[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.b(parcel);
		Intent intent = null;
		int resultCode = 0;
		// Defaults kept when a field number never appears: version 0, result code 0 and no intent.
		int version = 0;

		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.a(parcel);
			switch (SafeParcelReader.a(header)) {
				case 1:
					version = SafeParcelReader.c(parcel, header);
					break;
				case 2:
					resultCode = SafeParcelReader.c(parcel, header);
					break;
				case 3:
					intent = SafeParcelReader.a(parcel, header, Intent.CREATOR);
					break;
				// An unrecognised field number leaves all three values untouched.
				default:
					SafeParcelReader.a(parcel, header);
			}
		}

		SafeParcelReader.y(parcel, end);
		return new AuthAccountResult(version, resultCode, intent);
	}
}
