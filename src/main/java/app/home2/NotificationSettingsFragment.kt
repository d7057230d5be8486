/*
 * A screen of four switches that turn notification channels on and off, keeping them in step with
 * three sources: the preference map in the user store, the system channel state on Android O and
 * later, and the server copy for logged-in users. On O and later, the channel list comes from the
 * system. Below O, it comes from a remote-config JSON list, with defaults as a fallback. Every
 * switch change goes through applyChannelSetting. That method may send the user to a system
 * settings page. The result returns through onActivityResult and onChannelSettingChanged, which
 * re-read the channel's real state. The preference map is saved after each channel change, and
 * when logged in, the whole map is pushed to the server through the view model.
 */
package app.home2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import analytics.AnalyticsScreen
import app.util.AlitaLogger
import app.util.EventHelper
import app.util.canShowNotifications
import app.util.getPackageName
import app.util.getStringFromFragment
import app.util.getUserStore
import app.util.isLoggedIn
import app.util.showToastOnActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.core.NotificationChannel
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.user.NotificationPreferenceMap
import com.belsanix.ivory.core.model.data.user.NotificationPreferences
import app.binding.NotificationSettingsLayoutBinding
import com.belsanix.ivory.view.customviews.SettingSwtichView
import com.showtimeapp.R
import common.ContextUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.reflect.TypeToken
import preference.ObjectPref
import viewmodels.NotificationViewModel

class NotificationSettingsFragment :
    BaseBindingFragment<NotificationSettingsLayoutBinding>({ inflater: LayoutInflater,
                                                            container: ViewGroup?,
                                                            attachToParent: Boolean ->
        NotificationSettingsLayoutBinding.inflate(inflater, container, attachToParent)
    }) {

    // The view model is scoped to this fragment. It supplies the server settings, update status
    // and error streams, and accepts the map to upload.
    private val viewModel : NotificationViewModel by viewModels()

    // Set once in onViewCreated from canShowNotifications. None of the other methods here read it.
    private var notificationsAllowed = true

    override fun onLoginStateChanged(loggedIn: Boolean) {
        // Nothing to do
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.notificationToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        // The back arrow goes through onNavigationClick, which hands the press to the activity.
        binding.notificationToolbar.setNavigationOnClickListener{
            onNavigationClick(it)
        }

        // Logged-in users get server values through the settings observer, which then refreshes
        // the switches. The sync below runs only for logged-out users, after the listeners are attached.
        if(isLoggedIn()) {
            // The reply is not handled here. It is handled by the settings observer registered in
            // observeViewModel. That observer merges the reply into the store and then calls
            // syncChannelPreferences.
            viewModel.getNotificationSettings()
        } else {
            syncChannelPreferences(view)
        }

        // Listeners also fire when syncChannelPreferences sets isChecked from code. Those calls
        // reach applyChannelSetting with isPressed false, so no analytics event is logged and
        // nothing is uploaded.
        setSwitchListeners()
        observeViewModel()
        EventHelper.openTabFromFragment(this, AnalyticsScreen.SETTINGS_NOTIFICATION)

        notificationsAllowed = requireActivity().canShowNotifications() // check if notifications at system level enabled
        if(!isLoggedIn()) {
            syncChannelPreferences(requireView())
        }
    }

    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    private fun observeViewModel() {

        // Server values are strings. Only "true" becomes enabled; any other value is stored as
        // disabled. The reply is merged into the stored map rather than replacing it. For example,
        // stored {announcements: true, account_related: true} plus a reply {announcements:
        // "false"} gives {announcements: false, account_related: true}.
        viewModel.settings.observe(viewLifecycleOwner) { it ->
            var map = getUserStore().notificationSettings.get()
            // If no map was ever stored, the merge starts from an empty map, so the result holds
            // only the server's channels.
            val preferences = map?.notificationPreferences?: HashMap<String,NotificationPreferences>()
            it.forEach { (channelName, enabled) ->
                preferences[channelName] = NotificationPreferences(channelName, enabled == "true")
                AlitaLogger.logDebug("notification","${channelName}  ${enabled}")
            }

            val preference = NotificationPreferenceMap(notificationPreferences = preferences)
            getUserStore().notificationSettings.set(preference)
            // For a logged-in user, syncChannelPreferences ends by uploading the stored map, so
            // each server reply leads to an upload of the merged result.
            syncChannelPreferences(requireView()) // refresh view based on latest prefs from server
        }

        viewModel.updateStatus.observe(viewLifecycleOwner) { status ->
            showToastOnActivity(message = status)
        }

        // Any error closes the screen by popping the back stack after the toast.
        viewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            showToastOnActivity(message = error)
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    // Each row view contains its own switch with the shared id settings_switch. The row is found
    // first, then the switch inside it.
    private fun setSwitchListeners() {
        binding.followedStreamers.findViewById<SwitchMaterial>(R.id.settings_switch)
            .setOnCheckedChangeListener { buttonView, isChecked  -> onFollowedStreamersToggled(buttonView, isChecked) }

        binding.streamingRecommendations.findViewById<SwitchMaterial>(R.id.settings_switch)
            .setOnCheckedChangeListener { buttonView, isChecked -> onStreamingRecommendationsToggled(buttonView, isChecked) }

        binding.accountRelated.findViewById<SwitchMaterial>(R.id.settings_switch)
            .setOnCheckedChangeListener { buttonView, isChecked -> onAccountRelatedToggled(buttonView, isChecked) }

        binding.announcements.findViewById<SwitchMaterial>(R.id.settings_switch)
            .setOnCheckedChangeListener { buttonView, isChecked -> onAnnouncementsToggled(buttonView, isChecked) }
    }

    // isPressed is read from the switch itself and separates a finger tap from a change made in
    // code. Only a tap is logged and uploaded. The channel id string must match the system channel
    // id and the keys used in setChannelSwitch.
    private fun onAccountRelatedToggled(buttonView: CompoundButton, isChecked: Boolean) {
        val isPressed = binding.accountRelated.findViewById<SwitchMaterial>(R.id.settings_switch).isPressed
        applyChannelSetting("account_related",R.id.account_related,isChecked,isPressed)
    }
    private fun onAnnouncementsToggled(buttonView: CompoundButton, isChecked: Boolean) {
        val isPressed = binding.announcements.findViewById<SwitchMaterial>(R.id.settings_switch).isPressed
        applyChannelSetting("announcements",R.id.announcements,isChecked,isPressed)
    }
    private fun onFollowedStreamersToggled(buttonView: CompoundButton, isChecked: Boolean) {
        val isPressed = binding.followedStreamers.findViewById<SwitchMaterial>(R.id.settings_switch).isPressed
        applyChannelSetting("followed_streamers",R.id.followed_streamers,isChecked,isPressed)
    }

    private fun onStreamingRecommendationsToggled(buttonView: CompoundButton, isChecked: Boolean) {
        val isPressed = binding.streamingRecommendations.findViewById<SwitchMaterial>(R.id.settings_switch).isPressed
        applyChannelSetting("streaming_recommendations",R.id.streaming_recommendations,isChecked,isPressed)
    }

    // Decides each channel's state, sets its switch and saves it to the store. A channel blocked
    // in the system settings always wins over the stored value. A missing stored value falls back
    // to the system state (O and later) or to enabled (older versions).
    private fun syncChannelPreferences(view: View) {
        val notificationSettingsPref = getUserStore().notificationSettings
        val notificationPreferencesMap = notificationSettingsPref.get()
        val notificationUserPreferencesMap = notificationPreferencesMap?.notificationPreferences

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                activity?.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            // Channels with ids outside the four switches are still stored, but setChannelSwitch
            // has no row for them, so nothing is shown.
            val notificationChannels = notificationManager.notificationChannels
            notificationChannels?.forEach {
                val channelId = it.id
                val isEnabled : Boolean

                // With no stored map at all, every channel takes its system state, so a blocked channel
                // does not switch on and open the system settings page.
                if(notificationUserPreferencesMap == null){
                    //user pref not set at all for any channel, take the system channel state
                    isEnabled = it.importance != android.app.NotificationManager.IMPORTANCE_NONE
                    val newlyCreatedPreference = notificationSettingsPref.get()?.notificationPreferences ?: HashMap<String, NotificationPreferences>()
                    newlyCreatedPreference[channelId] = NotificationPreferences(channelId, isEnabled)
                    val notificationObject = NotificationPreferenceMap(newlyCreatedPreference)
                    setChannelSwitch(view,channelId,isEnabled)
                    notificationSettingsPref.set(notificationObject)
                    activity?.let { activity -> EventHelper.logIdentityProperties(activity) }
                    savePreference(notificationUserPreferencesMap,channelId,isEnabled,notificationSettingsPref, false)
                }  else {
                    // Channels missing from the stored map take the system channel state and are
                    // then written into it.
                    if(!notificationUserPreferencesMap.containsKey(channelId)){
                        // user pref not set for channel, use the system channel state
                        isEnabled = it.importance != android.app.NotificationManager.IMPORTANCE_NONE
                    } else {
                        //if user has set the pref, use systemSetting if disabled by user from app, else use user set pref
                        if (it.importance == android.app.NotificationManager.IMPORTANCE_NONE) {
                            // A channel the system has blocked is shown and stored as off,
                            // whatever the app had saved.
                            isEnabled = false
                            val channelPreference = notificationUserPreferencesMap[channelId]
                            // if set from app, then send its event, it set from system, then no event
                            if ((channelPreference == null || channelPreference.enabled)) {
                                val props = Property()
                                EventHelper.logFragmentEvent(this, "notification_setting_toggle",
                                    props.add("channel_name", getChannelName(channelId))
                                        .add("channel_id", channelId)
                                        .add("channel_group", getChannelGroup(channelId))
                                        .add("switched_to", false)
                                        .add("toggled_by", "synced_from_system_setting"))

                            }
                        } else {
                            val channelPreference = notificationUserPreferencesMap[channelId]
                            // A key that is present but holds null counts as enabled.
                            isEnabled = channelPreference?.enabled ?: true
                        }
                    }
                    setChannelSwitch(view,channelId,isEnabled)
                    savePreference(notificationUserPreferencesMap,channelId,isEnabled,notificationSettingsPref, false)
                }

            }
        } else {
            // The TypeToken carries the generic List type that Gson needs to build
            // NotificationChannel items.
            val type = object : TypeToken<List<NotificationChannel>>() {}.type
            var channelsJson =
                try {
                    // Both a null parse result and any exception fall back to the default channel
                    // list, so the loop always has channels to work with.
                    Gson().fromJson<List<NotificationChannel>?>(
                        FirebaseRemoteConfig.getInstance().getString("ivory_notif_channels") , type
                    )?: com.belsanix.ivory.core.model.data.core.NotificationChannel.getDefaultChannels()
                } catch (parseException : Exception) {
                    com.belsanix.ivory.core.model.data.core.NotificationChannel.getDefaultChannels()
                }
            channelsJson.forEach {
                var isEnabled : Boolean
                // Below O there is no per-channel system state, so only the stored value matters.
                // A missing value means enabled.
                if(notificationUserPreferencesMap != null) {
                    if(notificationUserPreferencesMap.containsKey(it.id)) {
                        val channelPreference = notificationUserPreferencesMap[it.id]
                        isEnabled = channelPreference?.enabled ?: true
                    } else {
                        isEnabled = true
                    }
                    setChannelSwitch(view,it.id,isEnabled)
                    savePreference(notificationUserPreferencesMap,it.id,isEnabled,notificationSettingsPref, false)
                } else {
                    //user pref not set at all for any channel, set enabled as true for all channels
                    isEnabled = true
                    // The same build-up across passes as in the O branch: each pass adds its
                    // channel to whatever the previous pass stored.
                    val newlyCreatedPreference = notificationSettingsPref.get()?.notificationPreferences ?: HashMap<String, NotificationPreferences>()
                    newlyCreatedPreference[it.id] = NotificationPreferences(it.id, true)
                    val notificationObject = NotificationPreferenceMap(newlyCreatedPreference)
                    setChannelSwitch(view,it.id,isEnabled)
                    notificationSettingsPref.set(notificationObject)
                    activity?.let { activity -> EventHelper.logIdentityProperties(activity) }
                    savePreference(notificationUserPreferencesMap,it.id,isEnabled,notificationSettingsPref, false)
                }
            }
        }
        activity?.let { activity -> EventHelper.logIdentityProperties(activity) }
        if(isLoggedIn()) {
            // Sends the full stored map once after all channels are settled, not once per channel.
            syncPreferencesToServer()
        }
        return
    }

    // On O and later, a switch shows as on only if the app may show notifications at all. For
    // example, value true with notifications off shows unchecked. The stored preference is not
    // changed here.
    private fun setSwitchChecked(view: View, switchId: Int,value:Boolean) {
        var switchState = value
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switchState = requireActivity().canShowNotifications() && value
        }

        val settingSwitchView = view.findViewById<SettingSwtichView>(switchId)
        settingSwitchView.findViewById<SwitchMaterial>(R.id.settings_switch)?.isChecked = switchState
    }

    // Does nothing when the map is null. Otherwise it puts the channel's entry into that same map
    // and stores the whole map as a new NotificationPreferenceMap. Only toSendToServer adds
    // identity logging and, for logged-in users, the upload.
    private fun savePreference(
        notificationUserPreferencesMap: HashMap<String, NotificationPreferences>?,
        channelId: String,
        isChecked: Boolean,
        notificationSettingsObjectEntry: ObjectPref<NotificationPreferenceMap>,
        toSendToServer : Boolean
    ) {
        notificationUserPreferencesMap?.let {
            notificationUserPreferencesMap.put(
                channelId,
                NotificationPreferences(channelId, isChecked)
            )
            val notificationPreferenceMap =
                NotificationPreferenceMap(notificationUserPreferencesMap)
            notificationSettingsObjectEntry.set(notificationPreferenceMap)
            if(toSendToServer) {
                activity?.let { activity -> EventHelper.logIdentityProperties(activity) }
                if(isLoggedIn()) { syncPreferencesToServer() }
            }
        }
    }

    // Runs after the user returns from a channel's system settings page. The channel's importance
    // is taken as the truth, whatever the switch showed before.
    private fun onChannelSettingChanged(
        view: View,
        channelId: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val notificationManager =
                activity?.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = notificationManager.getNotificationChannel(channelId)
                val enabled : Boolean
                val notificationSettingsObjectEntry = getUserStore().notificationSettings
                // Requires a stored map; the !! throws if none has been saved yet.
                val notificationUserPreferencesMap = notificationSettingsObjectEntry.get()!!.notificationPreferences

                enabled = channel.importance != android.app.NotificationManager.IMPORTANCE_NONE

                // This can fire the switch listener with isPressed false, which saves without
                // uploading. Because enabled comes from the real importance, an on state here
                // never points at a blocked channel, so applyChannelSetting does not reopen the
                // settings page.
                setChannelSwitch(view,channelId,enabled)
                EventHelper.logFragmentEvent(
                    this,
                    "notification_setting_toggle",
                    Property().add("channel_name", getChannelName(channelId)).add("channel_id", channelId)
                        .add("channel_group", getChannelGroup(channelId)).add("switched_to", enabled).add("toggled_by", "user")
                )
                // Saved with toSendToServer true, so the change made in system settings is
                // uploaded for logged-in users.
                savePreference(notificationUserPreferencesMap,channelId,enabled,notificationSettingsObjectEntry, true)
            }
        }
    }

    // Maps a channel id to its row. Ids without a row, such as "emergency", are ignored.
    private fun setChannelSwitch(view: View, channelId: String,enabled:Boolean){
        when(channelId) {

            "streaming_recommendations" -> {
                setSwitchChecked(view, R.id.streaming_recommendations,enabled)
            }

            "followed_streamers" -> {
                setSwitchChecked(view, R.id.followed_streamers,enabled)

            }

            "account_related" -> {
                setSwitchChecked(view, R.id.account_related,enabled)
            }

            "announcements" -> {
                setSwitchChecked(view, R.id.announcements,enabled)
            }
        }
    }


    // Copies the stored map into a plain channel-id-to-Boolean map for the view model. It requires
    // a stored map; the !! throws otherwise.
    private fun syncPreferencesToServer() {
        val syncedData = HashMap<String, Boolean>()
        val userPreferencesMap  =  getUserStore().notificationSettings.get()!!.notificationPreferences

        userPreferencesMap.forEach {
            val channelId = it.key
            val value = it.value.enabled

            syncedData[channelId] = value
        }
        viewModel.updateServerNotificationSettings(syncedData)
    }

    // The checks run in order, and each one that fails returns without saving. First, app-level
    // notifications must be allowed. Second, turning on a channel the system has blocked must go
    // through that channel's settings page. Only after both checks is the change logged (on a tap)
    // and saved.
    private fun applyChannelSetting(
        channelId: String,
        viewId: Int,
        isChecked: Boolean,
        isPressed: Boolean
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!requireActivity().canShowNotifications() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                // Opens the app's notification settings. The switch is not reverted and nothing is
                // stored.
                startActivity(intent)
                ContextUtils.showToast(requireContext(),"Allow notification permission first.")
                return
            }
        }

        val notificationSettingsObjectEntry = getUserStore().notificationSettings
        val notificationPreferencesMap = notificationSettingsObjectEntry.get()
        val notificationUserPreferencesMap = notificationPreferencesMap?.notificationPreferences

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationManager =
                activity?.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

            val channel = notificationManager.getNotificationChannel(channelId)

            // Only turning a switch on is redirected. Turning a blocked channel off falls through
            // and is simply saved as off.
            if (isChecked && channel != null && channel.importance == android.app.NotificationManager.IMPORTANCE_NONE) {
                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                // The request code comes from the row id, for example followed_streamers gives 1.
                // onActivityResult turns it back into the row to re-read.
                startActivityForResult(intent, channelIdToRequestCode(viewId))
                return
            }
        }

        if(isPressed) {
            val props = Property()
            EventHelper.logFragmentEvent(this, "notification_setting_toggle",
                props.add("channel_name", getChannelName(channelId))
                    .add("channel_id", channelId)
                    .add("channel_group", getChannelGroup(channelId))
                    .add("switched_to", isChecked)
                    .add("toggled_by", "user"))

        }
        // Only a tap both logs an event and uploads. Changes made in code are stored locally only.
        savePreference(notificationUserPreferencesMap, channelId, isChecked, notificationSettingsObjectEntry,isPressed)
    }

    // resultCode and data are ignored, because the channel's state is re-read from the system
    // either way. Codes other than 1, 3, 4 and 5 map to -1, which matches no branch.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCodeToChannelId(requestCode)) {
            R.id.account_related -> onChannelSettingChanged(requireView(), "account_related")
            R.id.announcements -> onChannelSettingChanged(requireView(), "announcements")
            R.id.followed_streamers -> onChannelSettingChanged(requireView(), "followed_streamers")
            R.id.streaming_recommendations -> onChannelSettingChanged(requireView(), "streaming_recommendations")
        }
    }

    // Display names used only as analytics properties. Unknown ids are reported as "n/a".
    private fun getChannelName(channelId: String): String {
        return when (channelId) {
            "streaming_recommendations" -> getStringFromFragment(R.string.video_recommendations)
            "followed_streamers" -> getStringFromFragment(R.string.followed_streamers)
            "account_related" -> getStringFromFragment(R.string.account_related)
            "announcements" -> getStringFromFragment(R.string.announcements)
            "emergency" -> getStringFromFragment(R.string.emergency)
            else -> "n/a"
        }
    }

    // Groups the channels for analytics: the two stream channels, the two account channels, and
    // emergency on its own. Unknown ids are "n/a".
    private fun getChannelGroup(channelId: String): String {
        return when (channelId) {
            "streaming_recommendations", "followed_streamers" -> "streams"
            "account_related", "announcements" -> "account"
            "emergency" -> "emergency"
            else -> "n/a"
        }
    }

    // Must stay the exact inverse of channelIdToRequestCode. Otherwise a return from system
    // settings refreshes the wrong row or none.
    private fun requestCodeToChannelId(requestCode: Int): Int {

        when (requestCode) {
            1 -> { return R.id.followed_streamers }
            3 -> { return R.id.streaming_recommendations }
            4 -> { return R.id.account_related }
            5 -> { return R.id.announcements }
        }

        return -1
    }

    // Gives each row a distinct request code. A view id with no entry yields -1.
    private fun channelIdToRequestCode(viewId: Int): Int {
        when (viewId) {
            R.id.followed_streamers -> { return 1 }
            R.id.streaming_recommendations -> { return 3 }
            R.id.account_related -> { return 4 }
            R.id.announcements -> { return 5 }
        }

        return -1
    }
}
