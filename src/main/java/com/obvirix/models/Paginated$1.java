/*
 * Parcelable creator that rebuilds Paginated objects through Paginated's Parcel constructor and
 * allocates arrays of the requested size.
 */
package com.obvirix.models;

import android.os.Parcel;
import android.os.Parcelable;

final class Paginated$1 implements Parcelable.Creator<Paginated> {
  Paginated$1() {
  }

  @Override
  public final Paginated createFromParcel(Parcel in) {
    return new Paginated(in);
  }

  @Override
  public final Paginated[] newArray(int size) {
    return new Paginated[size];
  }
}
