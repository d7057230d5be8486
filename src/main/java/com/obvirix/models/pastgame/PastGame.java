/*
 * Holds one past game as parsed by Gson from the JSON keys named on its fields, and lets it travel
 * between Android components as a Parcelable. writeToParcel flattens the fields into a Parcel, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order. Each
 * nullable Integer goes out as a presence byte, 0 for null or 1 followed by the int, so null
 * survives the round trip.
 */
package com.obvirix.models.pastgame;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PastGame implements Parcelable{

    @SerializedName("uid")
    private String uid;
    /**
     * Primitive, so a JSON response without a date key leaves it 0 rather than null.
     */
    @SerializedName("date")
    private long date;
    @SerializedName("name")
    private String name;
    @SerializedName("prizeMoney")
    private Integer prizeMoney;
    @SerializedName("totalPlayers")
    private Integer totalPlayers;
    @SerializedName("totalWinners")
    private Integer totalWinners;
    @SerializedName("coins")
    private Integer coins;
    @SerializedName("eventUid")
    private String eventUid;
    @SerializedName("status")
    private Integer status;

    public PastGame() {
    }

    public String getUid() {
        return uid;
    }

    public long getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public Integer getPrizeMoney() {
        return prizeMoney;
    }

    public Integer getTotalPlayers() {
        return totalPlayers;
    }

    public Integer getTotalWinners() {
        return totalWinners;
    }

    public Integer getCoins() {
        return coins;
    }

    public String getEventUid() {
        return eventUid;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Reads must match writeToParcel field for field and type for type; reordering or skipping one
     * shifts every later read onto the wrong bytes.
     */
    protected PastGame(Parcel in) {
        uid = in.readString();
        date = in.readLong();
        name = in.readString();
        // A 0 flag means the writer had null and wrote no int, so nothing more is read for this
        // field.
        if (in.readByte() == 0) {
            prizeMoney = null;
        } else {
            prizeMoney = in.readInt();
        }
        if (in.readByte() == 0) {
            totalPlayers = null;
        } else {
            totalPlayers = in.readInt();
        }
        if (in.readByte() == 0) {
            totalWinners = null;
        } else {
            totalWinners = in.readInt();
        }
        if (in.readByte() == 0) {
            coins = null;
        } else {
            coins = in.readInt();
        }
        eventUid = in.readString();
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeLong(date);
        dest.writeString(name);
        // For prizeMoney 500 this writes byte 1 then int 500; for null it writes only byte 0,
        // which the reader turns back into null.
        if (prizeMoney == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(prizeMoney);
        }
        if (totalPlayers == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalPlayers);
        }
        if (totalWinners == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalWinners);
        }
        if (coins == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(coins);
        }
        dest.writeString(eventUid);
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild PastGame objects and arrays from a
     * Parcel.
     */
    public static final Creator<PastGame> CREATOR = new Creator<PastGame>() {
        @Override
        public PastGame createFromParcel(Parcel in) {
            return new PastGame(in);
        }

        @Override
        public PastGame[] newArray(int size) {
            return new PastGame[size];
        }
    };
}
