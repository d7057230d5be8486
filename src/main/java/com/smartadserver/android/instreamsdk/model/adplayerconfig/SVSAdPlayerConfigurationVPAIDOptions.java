/*
 * Holds the VPAID ad options: three on/off flags and four timeouts, all in public mutable fields.
 * The no-argument constructor fills them through applyDefaults, and the Parcel constructor fills
 * them from a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. equals and hashCode compare all seven fields by value, so two option sets with identical
 * settings match.
 */
package com.smartadserver.android.instreamsdk.model.adplayerconfig;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

public class SVSAdPlayerConfigurationVPAIDOptions implements Parcelable, Serializable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side silently
     * shifts every later value. Any nonzero byte reads back as true.
     */
    public SVSAdPlayerConfigurationVPAIDOptions(Parcel in) {
        skipEnabled = in.readByte() != 0;
        fullscreenEnabled = in.readByte() != 0;
        adLabelEnabled = in.readByte() != 0;
        loadTimeout = in.readInt();
        startTimeout = in.readInt();
        pauseTimeout = in.readInt();
        adTimeout = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<SVSAdPlayerConfigurationVPAIDOptions> CREATOR = new Creator<SVSAdPlayerConfigurationVPAIDOptions>() {
        @Override
        public SVSAdPlayerConfigurationVPAIDOptions createFromParcel(Parcel in) {
            return new SVSAdPlayerConfigurationVPAIDOptions(in);
        }

        @Override
        public SVSAdPlayerConfigurationVPAIDOptions[] newArray(int size) {
            return new SVSAdPlayerConfigurationVPAIDOptions[size];
        }
    };

    /**
     * Overwrites all seven fields, so calling it later discards any custom values. Being final,
     * subclasses cannot change what the constructor applies.
     */
    public final void applyDefaults() {
        this.skipEnabled = true;
        this.fullscreenEnabled = true;
        this.adLabelEnabled = true;
        this.loadTimeout = 3000;
        this.startTimeout = 3000;
        this.pauseTimeout = 3000;
        // The ad timeout default is larger than the three 3000 defaults above.
        this.adTimeout = 5000;
    }

    public boolean skipEnabled;
    public boolean fullscreenEnabled;
    public boolean adLabelEnabled;
    public int loadTimeout;
    public int startTimeout;
    public int pauseTimeout;
    public int adTimeout;

    /**
     * Creates a new set of VPAID ad options with default values.
     */
    public SVSAdPlayerConfigurationVPAIDOptions() {
        applyDefaults();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SVSAdPlayerConfigurationVPAIDOptions)) {
            return false;
        }
        SVSAdPlayerConfigurationVPAIDOptions vpaidOptions = (SVSAdPlayerConfigurationVPAIDOptions) o;
        return this.skipEnabled == vpaidOptions.skipEnabled && this.fullscreenEnabled == vpaidOptions.fullscreenEnabled
                && this.adLabelEnabled == vpaidOptions.adLabelEnabled
                && this.loadTimeout == vpaidOptions.loadTimeout && this.startTimeout == vpaidOptions.startTimeout
                && this.pauseTimeout == vpaidOptions.pauseTimeout
                && this.adTimeout == vpaidOptions.adTimeout;
    }

    @Override
    public int hashCode() {
        // Boxes the same seven fields that equals compares, so equal objects always produce equal
        // hashes.
        return Arrays.hashCode(new Object[]{this.skipEnabled, this.fullscreenEnabled, this.adLabelEnabled,
                this.loadTimeout, this.startTimeout, this.pauseTimeout, this.adTimeout});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as bytes: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (skipEnabled ? 1 : 0));
        dest.writeByte((byte) (fullscreenEnabled ? 1 : 0));
        dest.writeByte((byte) (adLabelEnabled ? 1 : 0));
        dest.writeInt(loadTimeout);
        dest.writeInt(startTimeout);
        dest.writeInt(pauseTimeout);
        dest.writeInt(adTimeout);
    }
}
