/*
 * Parcelable creator that rebuilds LoadFlag objects through LoadFlag's Parcel constructor and
 * allocates arrays of the requested size.
 */
package com.obvirix.models;

import android.os.Parcel;
import android.os.Parcelable;

final class LoadFlag$1 implements Parcelable.Creator<LoadFlag> {
  LoadFlag$1() {
  }

  @Override
  public final LoadFlag createFromParcel(Parcel in) {
    return new LoadFlag(in);
  }

  @Override
  public final LoadFlag[] newArray(int size) {
    return new LoadFlag[size];
  }
}
