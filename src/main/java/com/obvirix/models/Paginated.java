/*
 * Holds one page of list results, with the next and previous page links and a total count, and can
 * be parceled.
 */
package com.obvirix.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Paginated<T> implements Parcelable {
    public String next;

    public String previous;

    public int count;
    public List<T> results;

    public MetaData meta;

    public Paginated(int count, String next, String previous, List<T> results) {
        this.count = count;
        this.next = next;
        this.previous = previous;
        this.results = results;
    }

    /**
     * Reads the id_lt query parameter from the next-page link, so a next ending in ?id_lt=42 gives
     * 42. Returns null when there is no next link or the parameter is absent.
     */
    public String getIdLt() {
        if (next != null) {
            return Uri.parse(next)
                    .getQueryParameter("id_lt");
        } else {
            return null;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as count, next, previous; the Parcel constructor must read them in this same
        // order.
        dest.writeInt(this.count);
        dest.writeString(this.next);
        dest.writeString(this.previous);
    }

    protected Paginated(Parcel in) {
        this.count = in.readInt();
        this.next = in.readString();
        this.previous = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator builds raw Paginated instances, so parceled pages carry no element type.
     */
    public static final Creator<Paginated> CREATOR = new Creator<Paginated>() {
        @Override
        public Paginated createFromParcel(Parcel source) {
            return new Paginated(source);
        }

        @Override
        public Paginated[] newArray(int size) {
            return new Paginated[size];
        }
    };
}
