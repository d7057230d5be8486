/*
 * Tracks paging state for a list, namely whether more items can be loaded and whether a load is
 * running, and survives Android parceling.
 */
package com.obvirix.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadFlag implements Parcelable {
    public boolean canLoadMore = true;
    public boolean loading = false;

    public LoadFlag() {
    }

    /**
     * Reads the two flags in the order writeToParcel wrote them; any nonzero byte means true.
     */
    protected LoadFlag(Parcel in) {
        canLoadMore = in.readByte() != 0;
        loading = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: canLoadMore first, then loading.
        dest.writeByte(canLoadMore ? (byte) 1 : (byte) 0);
        dest.writeByte(loading ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoadFlag> CREATOR = new Creator<LoadFlag>() {
        @Override
        public LoadFlag createFromParcel(Parcel in) {
            return new LoadFlag(in);
        }

        @Override
        public LoadFlag[] newArray(int size) {
            return new LoadFlag[size];
        }
    };
}
