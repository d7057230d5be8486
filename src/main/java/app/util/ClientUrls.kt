/*
 * Builds deep-link URLs for the client. Each function starts from CLIENT_ROOT_URL, adds a type
 * query parameter taken from DeepLinkType, then appends the ids the target screen needs and
 * returns the result as a string.
 */
package app.util

import android.net.Uri
import analytics.TabId
import com.belsanix.ivory.core.model.data.user.Profile

object ClientUrls {
    const val CLIENT_ROOT_URL = "https://app.example/client"

    fun playerUrl(streamUID: String) : String {
        // encodedPath keeps the root exactly as given, while appendQueryParameter encodes each
        // value: playerUrl("abc") yields the root followed by ?type=…&stream_uid=abc.
        val builder = Uri.Builder().encodedPath(CLIENT_ROOT_URL)
        builder.appendQueryParameter("type", DeepLinkType.PLAYER.value.toString())
        builder.appendQueryParameter("stream_uid", streamUID)
        return builder.build().toString()
    }

    fun clipUrl(clipId: String, subFeedId: String?) : String {
        val builder = Uri.Builder().encodedPath(CLIENT_ROOT_URL)
        builder.appendQueryParameter("type", DeepLinkType.DYNAMIC_TABS.value.toString())
        builder.appendQueryParameter("tab_id", TabId.CLIPS.value)
        builder.appendQueryParameter("clip_id", clipId)
        // A null subFeedId leaves subfeed_id out entirely rather than sending an empty value.
        subFeedId?.let { builder.appendQueryParameter("subfeed_id", it) }
        return builder.build().toString()
    }

    fun profileUrl(profile: Profile) : String {
        val builder = Uri.Builder().encodedPath(CLIENT_ROOT_URL)
        builder.appendQueryParameter("type", DeepLinkType.STREAMER_PROFILE.value.toString())
        // sub_type is fixed to LIVE here; profileUrlForSubType lets the caller choose it.
        builder.appendQueryParameter("sub_type", StreamSubType.LIVE.value.toString())
        builder.appendQueryParameter("streamer_uid", profile.userUid)
        return builder.build().toString()
    }

    fun profileUrlForSubType(profileId: String, subType: ProfileSubType) : String {
        val builder = Uri.Builder().encodedPath(CLIENT_ROOT_URL)
        builder.appendQueryParameter("type", DeepLinkType.STREAMER_PROFILE.value.toString())
        builder.appendQueryParameter("sub_type", subType.value.toString())
        builder.appendQueryParameter("streamer_uid", profileId)
        return builder.build().toString()
    }

    fun questsUrl(questId : String? = null): String {
        val builder = Uri.Builder().encodedPath(CLIENT_ROOT_URL)
        builder.appendQueryParameter("type", DeepLinkType.QUESTS.value.toString())
        // Without a questId the link carries only the type parameter.
        questId?.let {
            builder.appendQueryParameter("quest_id", it)
        }
        return builder.build().toString()
    }
}
