package com.smartadserver.android.instreamsdk.model.contentdata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Content metadata for the video being played, turned into request parameters by putParameters.
 * The three int fields use unsetValue to mean not given.
 */
@SuppressWarnings("unused")
public class SVSContentData implements Parcelable, Serializable {

    /**
     * Reads in the same order as writeToParcel. The int fields get whatever was written, including
     * the unset marker, because the field defaults are overwritten here.
     */
    public SVSContentData(Parcel in) {
        contentId = in.readString();
        contentName = in.readString();
        contentType = in.readString();
        contentChannel = in.readString();
        duration = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        rating = in.readString();
        providerId = in.readString();
        provider = in.readString();
        distributorId = in.readString();
        distributorName = in.readString();
        // A null array written by writeStringArray comes back as null, so keywords keeps its
        // nullness through a Parcel.
        keywords = in.createStringArray();
        externalId = in.readString();
        mediaSetId = in.readString();
    }

    public static final Creator<SVSContentData> CREATOR = new Creator<SVSContentData>() {
        @Override
        public SVSContentData createFromParcel(Parcel in) {
            return new SVSContentData(in);
        }

        @Override
        public SVSContentData[] newArray(int size) {
            return new SVSContentData[size];
        }
    };

    /**
     * Public and not final. Field initializers here and in ContentDataBuilder copy its value at
     * construction, but putParameters compares against its value at call time. Changing it after
     * objects exist makes their untouched int fields count as set.
     */
    public static int unsetValue = -2;

    /**
     * Gets the current value used to represent an unset int in {@link SVSContentData}
     *
     * @return an int representing an unset value in the {@link SVSContentData} object.
     */
    public static int getUnsetValue() {
        return unsetValue;
    }

    public String contentId;
    public String contentName;
    public String contentType;
    public String contentChannel;
    public int duration = unsetValue;
    public int startTime = unsetValue;
    public int endTime = unsetValue;
    public String rating;
    public String providerId;
    public String provider;
    public String distributorId;
    public String distributorName;
    public String[] keywords;
    public String externalId;
    public String mediaSetId;

    /**
     * @param contentId         The Id of the content video being played
     * @param contentName       The content video title
     * @param contentType       The content video type
     * @param contentChannel    The distribution channel or network for the passed content.
     * @param duration          The duration of the passed content source.
     * @param startTime         The start time for the content.
     * @param endTime           The end time for the content.
     * @param rating            The passed content source rating.
     * @param providerId        The provider Id of the passed content source.
     * @param provider          The provider of the passed content source.
     * @param distributorId     The distributor Id identifying the original source of the content being played.
     * @param distributorName   The distributor name identifying the original source of the content being played.
     * @param keywords          The keywords used to describe the passed content source.
     * @param externalId        The external Id related to the passed content source.
     * @param mediaSetId        The mediaSet Id related to the passed content source.
     */
    public SVSContentData(String contentId, String contentName, String contentType, String contentChannel, int duration, int startTime, int endTime, String rating, String providerId, String provider, String distributorId, String distributorName, String[] keywords, String externalId, String mediaSetId)
    {
        this.contentId = contentId;
        this.contentName = contentName;
        this.contentType = contentType;
        this.contentChannel = contentChannel;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.rating = rating;
        this.providerId = providerId;
        this.provider = provider;
        this.distributorId = distributorId;
        this.distributorName = distributorName;
        // The array is stored by reference, not copied. Later changes to the caller's array show
        // up in this object's parameters, equality and hash.
        this.keywords = keywords;
        this.externalId = externalId;
        this.mediaSetId = mediaSetId;
    }


    /** Add parameters to the given dictionary
     *
     * @param parameterDictionary the dictionary to override with the content data.
     */
    public void putParameters(HashMap<String, String> parameterDictionary)
    {
        // Add parameters in HashMap
        parameterDictionary.put("ctid", String.valueOf(contentId));
        // String.valueOf on a null String gives the text "null", so unset string fields, including
        // contentId above, are still put as "null" rather than left out.
        parameterDictionary.put("ctn", String.valueOf(contentName));
        parameterDictionary.put("ctt", String.valueOf(contentType));
        parameterDictionary.put("ctc", String.valueOf(contentChannel));
        // The int fields are put only when they differ from unsetValue, so a real value of -2 is
        // dropped too. Keys already in the map are overwritten and other keys are left alone.
        if (duration != unsetValue)
        {
            parameterDictionary.put("ctd", String.valueOf(duration));
        }
        if (startTime != unsetValue)
        {
            parameterDictionary.put("cts", String.valueOf(startTime));
        }
        if (endTime != unsetValue)
        {
            parameterDictionary.put("cte", String.valueOf(endTime));
        }
        parameterDictionary.put("ctr", String.valueOf(rating));
        parameterDictionary.put("ctpid", String.valueOf(providerId));
        parameterDictionary.put("ctp", String.valueOf(provider));
        parameterDictionary.put("ctdid", String.valueOf(distributorId));
        parameterDictionary.put("ctdn", String.valueOf(distributorName));
        // Null or empty keywords add no "ctk" key. Otherwise they are joined with commas, so
        // {"news", "sport"} becomes "news,sport"; an element that contains a comma cannot be told
        // apart after joining.
        if (keywords!= null && keywords.length > 0)
        {
            parameterDictionary.put("ctk", TextUtils.join(",",keywords));
        }
        parameterDictionary.put("ctxid", String.valueOf(externalId));
        parameterDictionary.put("ctmsid", String.valueOf(mediaSetId));
    }

    @Override
    public boolean equals(Object o) {
        // Compares keywords by content with Arrays.equals, matching the Arrays.hashCode use in
        // hashCode, so two instances holding equal but distinct arrays are equal. Null fields
        // equal null.
        return o instanceof SVSContentData
                && Objects.equals(this.contentId, ((SVSContentData) o).contentId)
                && Objects.equals(this.contentName, ((SVSContentData) o).contentName)
                && Objects.equals(this.contentType, ((SVSContentData) o).contentType)
                && Objects.equals(this.contentChannel, ((SVSContentData) o).contentChannel)
                && this.duration == ((SVSContentData) o).duration
                && this.startTime == ((SVSContentData) o).startTime
                && this.endTime == ((SVSContentData) o).endTime
                && Objects.equals(this.rating, ((SVSContentData) o).rating)
                && Objects.equals(this.providerId, ((SVSContentData) o).providerId)
                && Objects.equals(this.provider, ((SVSContentData) o).provider)
                && Objects.equals(this.distributorId, ((SVSContentData) o).distributorId)
                && Objects.equals(this.distributorName, ((SVSContentData) o).distributorName)
                && Arrays.equals(this.keywords, ((SVSContentData) o).keywords)
                && Objects.equals(this.externalId, ((SVSContentData) o).externalId)
                && Objects.equals(this.mediaSetId, ((SVSContentData) o).mediaSetId);
    }

    @Override
    public int hashCode() {
        // Keywords are hashed through Arrays.hashCode, boxed as an Integer, so the hash follows
        // array content and not identity.
        return Arrays.hashCode(new Object[]{this.contentId, this.contentName, this.contentType, this.contentChannel, this.duration, this.startTime, this.endTime, this.rating, this.providerId,
                this.provider, this.distributorId, this.distributorName, Arrays.hashCode(this.keywords), this.externalId, this.mediaSetId});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(contentName);
        dest.writeString(contentType);
        dest.writeString(contentChannel);
        dest.writeInt(duration);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeString(rating);
        dest.writeString(providerId);
        dest.writeString(provider);
        dest.writeString(distributorId);
        dest.writeString(distributorName);
        dest.writeStringArray(keywords);
        dest.writeString(externalId);
        dest.writeString(mediaSetId);
    }

    /**
     * ContentDataBuilder is the builder in charge of creating a {@link SVSContentData} object.
     * Set an optional parameter by calling the relative function and finish the build by calling
     * {@link #build()}.
     */
    @SuppressWarnings("unused")
    public static class ContentDataBuilder {
        /**
         * Builder fields start like the main class: null strings and the three ints at unsetValue.
         * Fields without a setter, such as rating or endTime, can only be set through the public
         * fields.
         */
        public String contentId;
        public String contentName;
        public String contentType;
        public String contentChannel;
        public int duration = getUnsetValue();
        public int startTime = getUnsetValue();
        public int endTime = getUnsetValue();
        public String rating;
        public String providerId;
        public String provider;
        public String distributorId;
        public String distributorName;
        public String[] keywords;
        public String externalId;
        public String mediaSetId;

        public ContentDataBuilder() {

        }

        /**
         * @return a new {@link SVSContentData} object using the values registered with the builder.
         */
        public SVSContentData build() {
            // Passes the builder's keywords array as is, so every object built from the same
            // builder shares one array.
            return new SVSContentData(contentId, contentName, contentType, contentChannel, duration, startTime, endTime, rating, providerId, provider, distributorId, distributorName, keywords, externalId, mediaSetId);
        }

        /**
         * @param contentId A string representing the id of the content.
         * @return the current {@link ContentDataBuilder} object
         */
        public ContentDataBuilder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        /**
         * @param contentName The name of the content.
         * @return the current {@link ContentDataBuilder} object
         */
        public ContentDataBuilder setContentName(String contentName) {
            this.contentName = contentName;
            return this;
        }

        /**
         * @param duration An int representing the duration of the video.
         * @return the current {@link ContentDataBuilder} object
         */
        public ContentDataBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * @param keywords An array of keywords describing the current content item.
         * @return the current {@link ContentDataBuilder} object
         */
        public ContentDataBuilder setKeywords(String[] keywords) {
            this.keywords = keywords;
            return this;
        }

        /**
         * @param contentType A string representing the type of content.
         * @return the current {@link ContentDataBuilder} object
         */
        public ContentDataBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

    }
}
