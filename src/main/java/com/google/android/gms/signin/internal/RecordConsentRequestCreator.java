/*
 * Rebuilds a RecordConsentRequest from a parcel, looping over numbered fields until end. Field 1
 * is the version, 2 the Account, 3 a Scope array and 4 a string. The values are passed to the
 * constructor in that same order.
 */
package com.google.android.gms.signin.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class RecordConsentRequestCreator implements Parcelable.Creator {
	public RecordConsentRequestCreator() {
	}

	@Override
	public Object[] newArray(int size) {
		return new RecordConsentRequest[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.b(parcel);
		Account account = null;
		Scope[] scopes = null;
		int version = 0;
		// A field missing from the parcel keeps its default here: version 0, and null for account,
		// scopes and text.
		String text = null;

		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.a(parcel);
			switch(SafeParcelReader.a(header)) {
				case 1:
					version = SafeParcelReader.c(parcel, header);
					break;
				case 2:
					account = SafeParcelReader.a(parcel, header, Account.CREATOR);
					break;
				case 3:
					scopes = SafeParcelReader.b(parcel, header, Scope.CREATOR);
					break;
				case 4:
					text = SafeParcelReader.j(parcel, header);
					break;
				default:
					SafeParcelReader.a(parcel, header);
			}
		}

		SafeParcelReader.y(parcel, end);
		return new RecordConsentRequest(version, account, scopes, text);
	}
}
