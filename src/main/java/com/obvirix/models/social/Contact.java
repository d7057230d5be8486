package com.obvirix.models.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A phone contact, uploaded in batches to find friends.
 */
public class Contact extends BaseFriend implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    private transient String photoURI;

    public Contact(String name, String mobile, String photoURI) {
        this.name = name;
        this.mobile = mobile;
        this.photoURI = photoURI;
    }

    protected Contact(Parcel in) {
        name = in.readString();
        mobile = in.readString();
        photoURI = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhotoURI() {
        return photoURI;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(photoURI);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
