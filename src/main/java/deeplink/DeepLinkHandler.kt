package deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import analytics.TabId
import app.injection.startWebActivity
import app.util.DeepLinkType
import com.belsanix.ivory.core.model.data.home.FeedClickMetadata
import com.belsanix.ivory.view.activities.HomeActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import com.belsanix.ivory.view.activities.ProfileActivity
import com.belsanix.ivory.view.activities.QuestActivity
import com.belsanix.ivory.view.activities.WalletPageActivity

/**
 * Opens the screen that a link names. A client link (built by ClientUrls) carries a DeepLinkType
 * value in its "type" parameter; any other http(s) link opens in the web screen.
 */
class DeepLinkHandler(private val context: Context) {

    /** Returns false when the link names nothing that can be opened. */
    fun handleUriWithData(deepLinkUri: Uri?, data: FeedClickMetadata? = null): Boolean {
        val uri = deepLinkUri ?: return false
        when (uri.getQueryParameter("type")?.toIntOrNull()) {
            DeepLinkType.PLAYER.value -> {
                val streamUid = uri.getQueryParameter("stream_uid") ?: return false
                PlayerActivity.startWithStreamUid(context, streamUid, data = uri)
            }
            DeepLinkType.STREAMER_PROFILE.value -> {
                val streamerUid = uri.getQueryParameter("streamer_uid") ?: return false
                context.startActivity(ProfileActivity.createIntent(context, streamerUid).setData(uri))
            }
            DeepLinkType.QUESTS.value -> QuestActivity.start(context, uri.getQueryParameter("quest_id"))
            DeepLinkType.REDEEM_REWARDS.value -> WalletPageActivity.start(context, DeepLinkType.REDEEM_REWARDS)
            DeepLinkType.DIAMOND_STORE.value -> WalletPageActivity.start(context, DeepLinkType.DIAMOND_STORE)
            DeepLinkType.DYNAMIC_TABS.value -> openTab(uri)
            null -> {
                if (uri.scheme != "http" && uri.scheme != "https") return false
                context.startWebActivity("", uri.toString())
            }
            else -> return false
        }
        return true
    }

    fun handleUri(deepLinkUri: Uri?, data: FeedClickMetadata? = null) = handleUriWithData(deepLinkUri, data)

    fun handle(uri: Uri?) = handleUriWithData(uri)

    fun handleDeepLink(uri: Uri?) = handleUriWithData(uri)

    fun openUri(uri: Uri?) = handleUriWithData(uri)

    fun handleIntent(intent: Intent?) = handleUriWithData(intent?.data)

    /** A client link whose query holds every entry of a push or inbox payload. */
    fun buildUri(data: Map<String, String>): Uri {
        val builder = Uri.parse(CLIENT_ROOT_URL).buildUpon()
        data.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build()
    }

    // The home screen hands its own links back here, so it selects the tab itself; from any other
    // screen the link goes to the home screen.
    private fun openTab(uri: Uri) {
        val tabId = uri.getQueryParameter("tab_id") ?: TabId.FEED.value
        val home = context as? HomeActivity
        when {
            home == null -> context.startActivity(
                Intent(context, HomeActivity::class.java).setData(uri)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            tabId == TabId.CLIPS.value -> home.openClipsDeepLink(
                uri.getQueryParameter("clip_id"),
                uri.getQueryParameter("subfeed_id"),
                uri.getQueryParameter("sub_type")
            )
            else -> home.setPendingTab(tabId)
        }
    }

    private companion object {
        const val CLIENT_ROOT_URL = "https://app.example/client"
    }
}
