/*
 * Bundles the player, track-selection overrides held in a SparseArray, report reasons and bitrate
 * menu items into one value for stream settings.
 */
package com.belsanix.ivory.core.model.data.stream

import android.util.SparseArray
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import java.util.ArrayList

/**
 * When not given, bitrateItems starts as a new empty list, selectedBitrate is the text "Auto", and
 * trackInfo is null.
 */
data class StreamSettingsData(
    val video: Video?,
    val exoPlayer: ExoPlayer?,
    val overrides: SparseArray<DefaultTrackSelector.SelectionOverride>,
    val reportReasonsList: ArrayList<ReportReasonModel>,
    val isInAudioMode: Boolean,
    val bitrateItems: ArrayList<BottomMenuItem> = arrayListOf(),
    val selectedBitrate: String = "Auto" ,
    val trackInfo: TrackInfo? = null
)
