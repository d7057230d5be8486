package app.sticker.sheets

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.C.INDEX_UNSET
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.recyclerview.widget.RecyclerView

import app.adapters.BottomMenuAdapter
import app.adapters.PlaybackSpeedAdapter
import adapters.QualityAdapter
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import ads.instream.PlayerStats
import app.listeners.ReportReasonListener
import app.unicorn.UnicornTracker
import app.util.RemoteConfig
import app.util.getDrawableOrThrow
import app.util.getStringRes
import app.util.setVisibleOrGone
import app.util.logJsonEvent

import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.core.PlayBackSpeedModel
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.stream.StreamSettingsConfig
import com.belsanix.ivory.core.model.data.stream.StreamSettingsData
import com.belsanix.ivory.core.model.data.stream.TrackInfo
import com.belsanix.ivory.view.activities.FaqFeedbackActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import com.showtimeapp.R

import menu.MenuItemBinder

import org.json.JSONObject

/**
 * Controller for the stream settings bottom sheets.
 */
class StreamSettingsMenu(
    private val playerActivity: PlayerActivity,
    private val streamEventHelper: PlaybackAnalytics,
    private val streamIntervalEventHelper: PlaybackMetrics,
    private val streamPlayerStatsEventHelper: PlayerStats
) {
    /**
     * Callback for when a report reason is selected from the report menu.
     */
    fun interface ReportReasonSelectionListener {
        fun onReportReasonSelected(reportReasonModel: ReportReasonModel)
    }

    private fun showQualityMenu(
        data: StreamSettingsData,
        onModeSelected: (QualityAdapter.QualityMode) -> Unit
    ) {
        val exoPlayer = data.exoPlayer
        val view = View.inflate(playerActivity, R.layout.bm_stream_setting_controller, null)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        view?.findViewById<TextView>(com.hbb20.R.id.title)?.text =
            playerActivity.getStringRes(R.string.video_quality)

        // Bitrate items that fit within the data saver height
        val bitrateItems = data.bitrateItems
        // Data Saver is offered only if at least one track fits the cap. For example, a cap of 480
        // with tracks of 360 and 720 keeps it, while tracks of 720 and 1080 drop it.
        val filteredBitrateItems = bitrateItems.filter { it.height <= readStreamSettingsConfig().maxHeightDataSaver }

        // Prepare QualityModes
        val qualityModes = mutableListOf<QualityAdapter.QualityItem>()

        // Determine if Auto is currently selected
        val isAutoSelected = exoPlayer?.trackSelector?.parameters?.maxVideoHeight == Int.MAX_VALUE &&
                data.overrides.size() == 0

        // Add Auto mode
        qualityModes.add(
            QualityAdapter.QualityItem(
                title = "Auto",
                subtitle = "Recommended for best experience",
                isActive = isAutoSelected,
                mode = QualityAdapter.QualityMode.AUTO
            )
        )

        // Conditionally add Data Saver mode if filteredBitrateItems is not empty
        if (filteredBitrateItems.isNotEmpty()) {
            // Data Saver shows as active only when the current height cap equals the configured
            // cap exactly and no manual override exists.
            val isDataSaverSelected = exoPlayer?.trackSelector?.parameters?.maxVideoHeight == readStreamSettingsConfig().maxHeightDataSaver &&
                    data.overrides.size() == 0
            qualityModes.add(
                QualityAdapter.QualityItem(
                    title = "Data Saver",
                    subtitle = "Reduce data usage",
                    isActive = isDataSaverSelected,
                    mode = QualityAdapter.QualityMode.DATA_SAVER
                )
            )
        }

        // Add Advanced mode
        val isAdvancedSelected = data.overrides.size() != 0
        qualityModes.add(
            QualityAdapter.QualityItem(
                title = "Advanced Options",
                subtitle = "Choose a video quality of your choice",
                isActive = isAdvancedSelected,
                mode = QualityAdapter.QualityMode.ADVANCED
            )
        )

        // Initialize and set the adapter for the RecyclerView
        val quality = QualityAdapter(qualityModes, object : QualityAdapter.QualityItemListener {
            override fun onQualityItemSelected(streamQualityData: QualityAdapter.QualityItem) {
                // The sheet is dismissed before any selection is applied.
                playerActivity.dismissBottomSheet()
                when (streamQualityData.mode) {
                    // Clearing overrides and lifting the size cap together give the state that
                    // isAutoSelected recognises.
                    QualityAdapter.QualityMode.AUTO -> {
                        // Clear any existing overrides
                        clearTrackOverride(data)

                        // Lift the video size limit
                        val newParameters = exoPlayer?.trackSelector
                            ?.parameters
                            ?.buildUpon()
                            ?.setMaxVideoSize(Int.MAX_VALUE, Int.MAX_VALUE)
                            ?.build()
                        if (newParameters != null) {
                            exoPlayer?.trackSelector?.setParameters(newParameters)
                        }
                        onModeSelected(QualityAdapter.QualityMode.AUTO)
                    }

                    QualityAdapter.QualityMode.DATA_SAVER -> {
                        // Overrides are cleared first so that the size cap alone decides the
                        // track.
                        clearTrackOverride(data)

                        val newParameters = exoPlayer?.trackSelector
                            ?.parameters
                            ?.buildUpon()
                            ?.setMaxVideoSize(
                                readStreamSettingsConfig().maxWidthDataSaver,
                                readStreamSettingsConfig().maxHeightDataSaver
                            )
                            ?.build()
                        if (newParameters != null) {
                            exoPlayer?.trackSelector?.setParameters(newParameters)
                        }
                        onModeSelected(QualityAdapter.QualityMode.DATA_SAVER)
                    }

                    QualityAdapter.QualityMode.ADVANCED -> {
                        showBitrateMenu(data)
                        // For ADVANCED the callback fires as soon as the bitrate menu opens,
                        // before any bitrate is picked or even if none is.
                        onModeSelected(QualityAdapter.QualityMode.ADVANCED)
                    }
                }
            }
        })

        recyclerView?.adapter = quality
        // This throws if inflation returned null.
        playerActivity.showBottomSheet(view!!)
    }

    /**
     * Updates track selection parameters to apply the specified track override.
     *
     * This function applies a new track override based on the track info and overrides in [data],
     * updating the [DefaultTrackSelector] with the appropriate selection parameters.
     *
     * @param data The stream settings holding the player, the chosen track and the overrides.
     */
    private fun applyTrackOverride(data: StreamSettingsData) {
        val exoPlayer = data.exoPlayer
        val trackInfo = data.trackInfo
        val overrides = data.overrides
        // Without a DefaultTrackSelector nothing changes, not even the overrides map.
        val trackSelector = exoPlayer?.trackSelector as? DefaultTrackSelector ?: return
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        // Renderer 0 is treated as the video renderer, both here and in the update below.
        val trackGroups = mappedTrackInfo?.getTrackGroups(0)
        val parameters = trackSelector.parameters
        // Apply the new override
        trackInfo?.let {
            // When both indices are INDEX_UNSET, all overrides are dropped and selection is
            // adaptive again. A null trackInfo has the same effect.
            if (it.groupIndex == INDEX_UNSET && it.trackIndex == INDEX_UNSET) {
                overrides.clear()
            } else {
                val group = it.groupIndex
                val track = it.trackIndex
                // An override for a group not yet in the map first clears every other entry, so
                // the map never holds more than one group's override.
                if (overrides.get(group) == null) {
                    if (overrides.size() > 0)
                        overrides.clear()
                    overrides.put(group, DefaultTrackSelector.SelectionOverride(group, track))
                } else {
                    // For a group that is already present, the new track replaces its previous
                    // override.
                    overrides.put(group, DefaultTrackSelector.SelectionOverride(group, track))
                }
            }
        } ?: run {
            overrides.clear()
        }
        val newParameters = exoPlayer?.trackSelector
            ?.parameters
            ?.buildUpon()
            ?.setMaxVideoSize(Int.MAX_VALUE, Int.MAX_VALUE)
            ?.build()

        if (newParameters != null) {
            exoPlayer?.trackSelector?.setParameters(newParameters)
        }

        // With no mapped track info yet, the overrides map changes but nothing is pushed to the
        // player.
        if (trackGroups != null) {
            trackSelector.setParameters(
                TrackSelectionUtil.updateParametersWithOverride(
                    trackSelector.parameters,
                    0,
                    trackGroups,
                    false,
                    if (overrides.size() != 0) overrides[trackInfo?.groupIndex ?: 0] else null
                )
            )
        }
    }

    /**
     * Clears any existing track selection overrides for the current track group.
     *
     * This function resets the [DefaultTrackSelector]'s selection overrides by removing all
     * overrides and updating the track selection parameters accordingly.
     */
    private fun clearTrackOverride(data: StreamSettingsData) {
        val exoPlayer = data.exoPlayer
        val overrides = data.overrides
        val trackSelector = exoPlayer?.trackSelector as? DefaultTrackSelector ?: return
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        val trackGroups = mappedTrackInfo?.getTrackGroups(0)
        val parameters = trackSelector.parameters
        // Clear the existing overrides
        overrides.clear()
        if (trackGroups != null) {
            trackSelector.setParameters(
                TrackSelectionUtil.updateParametersWithOverride(
                    parameters,
                    0,
                    trackGroups,
                    false,
                    null
                )
            )
        }
    }

    /** Build menu item list with title, isActive, etc.
     *
     * Constructs a list of [BottomMenuItem] based on the player's current track selections.
     * This function populates the bitrate selection menu by mapping each track to a menu item,
     * identifying the active track, and retrieving associated labels.
     *
     * @return A copy of [data] with the bitrate options and the label of the selected bitrate.
     */
    private fun buildBitrateItems(data: StreamSettingsData): StreamSettingsData {
        var selectedText = "Auto"
        val bitrateItems = mutableListOf<BottomMenuItem>()
        val exoPlayer = data.exoPlayer
        val overrides = data.overrides
        val trackSelector = exoPlayer?.trackSelector as? DefaultTrackSelector

        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        val trackGroups = mappedTrackInfo?.getTrackGroups(0)

        trackGroups?.let {
            for (groupIndex in 0 until it.length) {
                val trackGroup = it[groupIndex]
                for (trackIndex in 0 until trackGroup.length) {
                    // The manifest is non-null only for HLS streams. For anything else, labels
                    // fall back to height.
                    val manifest = exoPlayer?.currentManifest as? HlsManifest
                    val context: HlsMultivariantPlaylist? =
                        manifest?.multivariantPlaylist
                    val videoList: List<HlsMultivariantPlaylist.Rendition?>? =
                        context?.videos
                    val key = trackGroup.getFormat(trackIndex).id
                    // The format id is read as an index into the multivariant playlist's video
                    // renditions. With id "2" and three renditions, the label comes from rendition
                    // 2. A non-numeric or out-of-range id, or a null rendition, format or label,
                    // falls back to the height plus "p", for example "720p".
                    val label = if (key?.toIntOrNull() != null && (videoList?.size ?: 0) > key?.toIntOrNull()!!) {
                        videoList?.get(key.toIntOrNull()!!)?.format?.label
                    } else {
                        trackGroup.getFormat(trackIndex).height.toString()
                            .plus("p")
                    } ?: (trackGroup.getFormat(trackIndex).height.toString().plus("p"))

                    // selectedText stays "Auto" unless an override covers a track. If several
                    // tracks match, the last one scanned wins.
                    if (overrides[groupIndex]?.containsTrack(trackIndex) == true) {
                        selectedText = label
                    }

                    // The id uses only the track index, so tracks at the same index in different
                    // groups share an id.
                    val menuItem = BottomMenuItem(
                        trackIndex + 2,
                        label,
                        overrides[groupIndex]?.containsTrack(trackIndex) ?: false
                    )
                    menuItem.groupIndex = groupIndex
                    menuItem.trackIndex = trackIndex
                    menuItem.height = trackGroup.getFormat(trackIndex).height
                    bitrateItems.add(menuItem)
                }
            }
        }
        return data.copy(
            selectedBitrate = selectedText,
            bitrateItems = ArrayList(bitrateItems)
        )
    }

    /** Fetch the StreamSettingsConfig from RemoteConfig.
     *
     * Retrieves the [StreamSettingsConfig] from the remote configuration on first access
     * and keeps it in a lazy-initialized property.
     */
    private val streamSettingsConfig: StreamSettingsConfig by lazy { RemoteConfig.streamSettingsConfig }

    /**
     * Logs a playback speed change event.
     *
     * This function captures the playback speed change by creating a JSON object containing the
     * previous speed, the new speed, the activity's event data, and whether seek is enabled.
     * The event is then logged using [UnicornTracker].
     *
     * @param changedTo The new playback speed; left out of the event when null.
     */
    private fun logPlaybackSpeedChange(changedTo: Double?, player: ExoPlayer?) {
        // The properties are re-parsed from their string form, so the puts below land on a
        // separate object.
        val logData = JSONObject(playerActivity.analyticsTracker.eventProperties.get().toString())
        val previousSpeed = player?.playbackParameters?.speed?.toDouble()
        logData.put("changed_from", previousSpeed)
        changedTo?.let {
            logData.put("changed_to", it)
        }
        // seek_enabled is true only when the current media item index is 1.
        logData.put("seek_enabled", player?.currentMediaItemIndex == 1)
        UnicornTracker.logEvent("playback_speed_change", logData)
    }

    /**
     * Logs a resolution change event.
     */
    private fun logResolutionChange(changedFrom: String?, changedTo: String?) {
        val logData = JSONObject(playerActivity.analyticsTracker.eventProperties.get().toString())
        logData.put("changed_from", changedFrom)
        logData.put("changed_to", changedTo)
        playerActivity.logJsonEvent("stream_resolution_change", logData)
    }

    /**
     * Displays a playback speed selection menu to the user.
     *
     * This function presents a list of available playback speed options via a BottomSheet.
     * Users can select a playback speed, which updates the [ExoPlayer] instance accordingly.
     * The speeds are sorted in descending order, with the currently active speed highlighted.
     *
     * @param player The [ExoPlayer] instance to adjust the playback speed on.
     */
    private fun showPlaybackSpeedMenu(
        player: ExoPlayer?,
        playBackSpeed: (PlayBackSpeedModel: PlayBackSpeedModel) -> Unit
    ) {
        // Speeds are listed fastest first, for example 2.0, 1.5, 1.0, 0.5.
        val modifiedList = RemoteConfig.playBackSpeeds.sortedWith(compareByDescending { it.speed })

        modifiedList.forEach {
            // This is an exact comparison after a float-to-double conversion. A 1.1f speed becomes
            // 1.100000023841858, which never equals a configured 1.1, so no entry is marked
            // active.
            it.isActive = (it.speed == player?.playbackParameters?.speed?.toDouble())
        }

        val view = View.inflate(playerActivity, R.layout.bm_stream_setting_controller, null)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        view?.findViewById<TextView>(com.hbb20.R.id.title)?.text =
            playerActivity.getStringRes(R.string.playback_speed)

        val playBackSpeedAdapter =
            PlaybackSpeedAdapter(modifiedList, object : PlaybackSpeedAdapter.OnSpeedSelectedListener {
                override fun onSpeedSelected(model: PlayBackSpeedModel) {
                    // The callback runs before the new speed is set, so logPlaybackSpeedChange
                    // records the old speed as changed_from.
                    playBackSpeed.invoke(model)

                    player?.apply {
                        // A null speed in the model is applied as 1.0.
                        val newParameters = playbackParameters?.withSpeed(model.speed?.toFloat() ?: 1.0f)
                        if (newParameters != null) {
                            playbackParameters = newParameters
                        }
                    }

                    playerActivity.dismissBottomSheet()
                }
            })
        recyclerView?.adapter = playBackSpeedAdapter
        playerActivity.showBottomSheet(view!!)
    }

    /**
     * Displays a bitrate selection menu to the user.
     *
     * This function presents a list of available bitrate options via a BottomSheet.
     * Users can select a bitrate, which updates the track selection
     * and logs the resolution change.
     *
     * @param data The StreamSettingsData containing the bitrate options.
     */
    private fun showBitrateMenu(data: StreamSettingsData) {
        val view = View.inflate(playerActivity, R.layout.bm_stream_setting_controller, null)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        view?.findViewById<TextView>(com.hbb20.R.id.title)?.text =
            playerActivity.getStringRes(R.string.choose_video_quality)

        // Highest resolution appears first. Items of equal height keep their original order.
        val modifiedList = data.bitrateItems.sortedWith(compareByDescending { it.height })
        val video: BottomMenuAdapter =
            BottomMenuAdapter(modifiedList, object : BottomMenuAdapter.BottomMenuListener {
                override fun onMenuItemClick(bottomMenuItem: BottomMenuItem) {
                    val trackInfo = TrackInfo(
                        bottomMenuItem.height,
                        bottomMenuItem.groupIndex,
                        bottomMenuItem.trackIndex
                    )
                    applyTrackOverride(data.copy(trackInfo = trackInfo))
                    // changed_from is the label captured when the sheet was built, not when the
                    // item was tapped.
                    logResolutionChange(data.selectedBitrate, bottomMenuItem.title)
                    playerActivity.isSeeking = true
                    playerActivity.dismissBottomSheet()
                }
            })
        recyclerView?.adapter = video
        playerActivity.showBottomSheet(view!!)
    }

    private fun showReportMenu(
        reportReasonsList: ArrayList<ReportReasonModel>,
        report: (report: ReportReasonModel) -> Unit
    ) {
        // Flags are reset so that no reason appears preselected when the sheet reopens.
        reportReasonsList.forEach {
            it.isActive = false
        }
        playerActivity.showReportSheet(reportReasonsList, object : ReportReasonListener {
            override fun onReportReasonSelected(reportReason: ReportReasonModel) {
                report.invoke(reportReason)
            }
        }, true, playerActivity.getStringRes(R.string.report_content))
    }

    /**
     * Displays a bottom sheet with various stream settings including Quality, Playback Speed, Report, and Support.
     *
     * This function inflates a custom layout for the stream settings, sets up the visibility and
     * functionality of each menu item based on the player and settings in [data], and handles
     * user interactions such as selecting video quality, adjusting playback speed, reporting content,
     * and accessing support resources.
     *
     * @param data The [StreamSettingsData] object containing configuration data for the stream settings.
     * @param listener A [ReportReasonSelectionListener] to handle report reason selections.
     */
    fun showSettingsSheet(
        data: StreamSettingsData,
        listener: ReportReasonSelectionListener
    ) {
        val exoPlayer = data.exoPlayer
        val reportReasonsList = data.reportReasonsList

        val view = View.inflate(playerActivity, R.layout.layout_bottom_sheet_stream_settings, null)
        val rootContainer = view as LinearLayout
        val qualityMenu = rootContainer.findViewById<ConstraintLayout?>(R.id.qualityMenu)
        val playBackSpeedMenu =
            rootContainer.findViewById<ConstraintLayout>(R.id.playBackSpeedMenu)
        val reportMenu = rootContainer.findViewById<ConstraintLayout>(R.id.reportMenu)
        val supportMenu =
            rootContainer.findViewById<ConstraintLayout>(R.id.supportMenu)
        val playBackDivider = rootContainer.findViewById<View>(R.id.playBackDivider)
        val qualityDivider = rootContainer.findViewById<View>(R.id.qualityDivider)

        // Hide the quality options in audio mode
        qualityDivider?.setVisibleOrGone(!data.isInAudioMode)
        qualityMenu?.apply {
            setVisibleOrGone(!data.isInAudioMode)
            // Bitrate items are built even in audio mode, where the row is hidden.
            val streamData = buildBitrateItems(data)

            // The row shows "Data Saver" under the same rule as the quality menu. Otherwise it
            // shows the label from buildBitrateItems, which is "Auto" when no override is set.
            val qualityTitle =
                if (exoPlayer?.trackSelector?.parameters?.maxVideoHeight == streamSettingsConfig.maxHeightDataSaver
                    && data.overrides.size() == 0
            ) {
                "Data Saver"
            } else {
                streamData.selectedBitrate
            }

            MenuItemBinder(
                this,
                "Video Quality",
                playerActivity.getDrawableOrThrow(R.drawable.ic_video_quality),
                qualityTitle
            )

            setOnClickListener {
                playerActivity.dismissBottomSheet()
                // streamData is passed rather than data because only the copy carries the built
                // bitrate items.
                showQualityMenu(streamData) { qualityMode ->
                    val mode = when (qualityMode) {
                        QualityAdapter.QualityMode.DATA_SAVER -> "data_saver"
                        QualityAdapter.QualityMode.ADVANCED -> "custom_bitrate"
                        else -> "auto"
                    }

                    streamEventHelper.videoQuality = mode
                    streamIntervalEventHelper.videoQuality = mode
                    streamPlayerStatsEventHelper.videoQuality = mode
                }
            }
        }

        // A null video makes this false, so the speed row and its divider are hidden unless the
        // stream is known to be non-live.
        playBackDivider?.setVisibleOrGone(data.video?.isLive() == false)
        playBackSpeedMenu?.apply {
            setVisibleOrGone(data.video?.isLive() == false)
            val currentSpeed = exoPlayer?.playbackParameters?.speed?.toDouble()
            var playbackSpeedName = "Normal"
            // At exactly 1.0 the configured labels are not consulted and "Normal" is shown.
            if (currentSpeed != 1.0) {
                for (speedModel in RemoteConfig.playBackSpeeds) {
                    // This uses the same exact float-to-double match. If no configured speed
                    // matches, the label stays "Normal".
                    if (speedModel.speed == exoPlayer?.playbackParameters?.speed?.toDouble()) {
                        playbackSpeedName = speedModel.label ?: "Normal"
                    }
                }
            }
            MenuItemBinder(
                this, "Playback Speed",
                playerActivity.getDrawableOrThrow(R.drawable.ic_playback_speed),
                playbackSpeedName
            )
            setOnClickListener {
                playerActivity.dismissBottomSheet()
                showPlaybackSpeedMenu(exoPlayer) {
                    streamEventHelper.playbackSpeed?.put(it.speed)
                    logPlaybackSpeedChange(it.speed, exoPlayer)
                }
            }
        }

        reportMenu?.apply {
            MenuItemBinder(
                this,
                "Report Video",
                playerActivity.getDrawableOrThrow(R.drawable.ic_report)
            )
            setOnClickListener {
                playerActivity.dismissBottomSheet()
                showReportMenu(reportReasonsList) { listener.onReportReasonSelected(it) }
            }
        }

        supportMenu?.apply {
            MenuItemBinder(
                supportMenu,
                "Help & Support",
                playerActivity.getDrawableOrThrow(R.drawable.ic_support)
            )
            setOnClickListener {
                // Open the FAQ & Feedback screen
                playerActivity.dismissBottomSheet()
                val intent = Intent(playerActivity, FaqFeedbackActivity::class.java)
                // NEW_TASK is set on the intent before starting FaqFeedbackActivity from the
                // activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                playerActivity.startActivity(intent)
            }
        }
        // The sheet is shown only after every row is bound and wired.
        playerActivity.showBottomSheet(view)
    }

    private fun readStreamSettingsConfig(): StreamSettingsConfig = streamSettingsConfig
}
