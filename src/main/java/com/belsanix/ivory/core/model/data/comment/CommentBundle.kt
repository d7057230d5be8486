/*
 * Carries what a comments screen needs (stream id, optional parent comment, stream metadata, mode
 * flags, height and analytics fields) across Android Parcel boundaries. Both classes implement
 * Parcelable by hand: writeToParcel writes fields in a fixed order, and CREATOR.createFromParcel
 * reads them back in that same order, so the two must always change together. Booleans travel as
 * 0/1 ints, and nullable non-string values are preceded by an int presence flag.
 */
package com.belsanix.ivory.core.model.data.comment

import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData

/**
 * Class that has all the data required for comments
 */
data class CommentBundle(
  val streamUID: String,
  val parentCommentUID: String?,
  val streamMetaData: StreamMetaData?,
  val editMode: Boolean = false,
  val heightInPX: Int = -1,
  val isDeepLink: Boolean = false,
  val isReplyDeeplink: Boolean = false,
  val analyticsMetaData: AnalyticsMetaData,
  val isClips: Boolean = false,
) : Parcelable {

  /**
   * Never written on its own inside CommentBundle: its fields are written inline into the outer
   * parcel, between isReplyDeeplink and isClips.
   */
  data class AnalyticsMetaData(
    val videoId: String? = null,
    val streamerName: String? = null,
    val streamerId: String? = null,
    val vodType: String? = null,
    val streamerCategory: String? = null,
    val streamerType: Int? = null,
    val categoryName: String? = null,
    val categoryId: String? = null,
  ) : Parcelable {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(videoId)
      parcel.writeString(streamerName)
      parcel.writeString(streamerId)
      parcel.writeString(vodType)
      parcel.writeString(streamerCategory)
      // Presence flag followed by the value when streamerType is set
      if (streamerType == null) {
        parcel.writeInt(0)
      } else {
        parcel.writeInt(1)
        parcel.writeInt(streamerType)
      }
      parcel.writeString(categoryName)
      parcel.writeString(categoryId)
    }

    /**
     * Reads fields in write order; streamerType reads one flag int and then a value only if the
     * flag is nonzero, so null takes one int and 7 takes two (1, 7).
     */
    companion object CREATOR : Parcelable.Creator<AnalyticsMetaData> {
      override fun createFromParcel(parcel: Parcel): AnalyticsMetaData {
        return AnalyticsMetaData(
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readInt(),
          parcel.readString(),
          parcel.readString()
        )
      }

      override fun newArray(size: Int): Array<AnalyticsMetaData?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(streamUID)
    parcel.writeString(parentCommentUID)

    // The flag lets the reader skip StreamMetaData.CREATOR entirely for null.
    if (streamMetaData == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      streamMetaData.writeToParcel(parcel, flags)
    }

    parcel.writeInt(if (editMode) 1 else 0)
    // Written raw, so the -1 default survives the round trip unchanged.
    parcel.writeInt(heightInPX)
    parcel.writeInt(if (isDeepLink) 1 else 0)
    parcel.writeInt(if (isReplyDeeplink) 1 else 0)
    // Not null, so no presence flag is written before it.
    analyticsMetaData.writeToParcel(parcel, flags)
    parcel.writeInt(if (isClips) 1 else 0)
  }

  companion object CREATOR : Parcelable.Creator<CommentBundle> {
    override fun createFromParcel(parcel: Parcel): CommentBundle {
      // streamUID is read with !!, so a parcel holding a null string there throws
      // NullPointerException.
      return CommentBundle(
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else StreamMetaData.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        AnalyticsMetaData.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
      )
    }

    override fun newArray(size: Int): Array<CommentBundle?> {
      return arrayOfNulls(size)
    }
  }
}
