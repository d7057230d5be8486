package deeplink

import analytics.TabId
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.injection.startWebActivity
import app.util.ClientUrls
import app.util.DeepLinkType
import com.belsanix.arena.view.activity.ArenaLaunchingActivity
import com.belsanix.ivory.core.model.data.home.FeedClickMetadata
import com.belsanix.ivory.view.activities.HomeActivity
import com.belsanix.ivory.view.activities.NotificationActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import com.belsanix.ivory.view.activities.ProfileActivity
import com.belsanix.ivory.view.activities.QuestActivity
import com.belsanix.ivory.view.activities.WalletPageActivity

/**
 * Opens the screen that a link names. A client link (the root of app.util.ClientUrls) names its
 * screen in the "type" query parameter (DeepLinkType) and the item in the others; any other web
 * link opens in the app's web view.
 */
class DeepLinkHandler(private val context: Context) {

    fun handleIntent(intent: Intent) {
        intent.data?.let { handleUri(it) }
    }

    fun handle(uri: Uri) = handleUri(uri)

    fun handleDeepLink(uri: Uri) = handleUri(uri)

    fun openUri(uri: Uri) = handleUri(uri)

    /** As handleUri. */
    fun handleUriWithData(deepLinkUri: Uri?, data: FeedClickMetadata? = null) = handleUri(deepLinkUri, data)

    /**
     * False when the link names nothing that the app opens. A stream that the link opens also takes the link's
     * target in the player (sub_type), sticker and store tab.
     */
    fun handleUri(deepLinkUri: Uri?, data: FeedClickMetadata? = null) = route(deepLinkUri)

    /** The client link that a message's data names, or null when the data names no screen. */
    fun buildUri(data: Map<String, String>): Uri? {
        if (data["type"] == null) return null
        val builder = Uri.Builder().encodedPath(ClientUrls.CLIENT_ROOT_URL)
        data.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build()
    }

    private fun route(uri: Uri?): Boolean {
        uri ?: return false
        when (uri.getQueryParameter("type")?.toIntOrNull()) {
            DeepLinkType.PLAYER.value -> PlayerActivity.startWithStreamUid(
                context,
                uri.getQueryParameter("stream_uid") ?: return false,
                data = uri
            )
            DeepLinkType.STREAMER_PROFILE.value -> context.startActivity(
                ProfileActivity.createIntent(context, uri.getQueryParameter("streamer_uid") ?: return false)
            )
            DeepLinkType.QUESTS.value -> QuestActivity.start(context, uri.getQueryParameter("quest_id"))
            DeepLinkType.REDEEM_REWARDS.value -> WalletPageActivity.start(context, DeepLinkType.REDEEM_REWARDS)
            DeepLinkType.DIAMOND_STORE.value -> WalletPageActivity.start(context, DeepLinkType.DIAMOND_STORE)
            DeepLinkType.WEB_PAGE.value -> context.startWebActivity(
                uri.getQueryParameter("toolBarTitle") ?: "",
                uri.getQueryParameter("web_url") ?: return false
            )
            DeepLinkType.DYNAMIC_TABS.value -> return openTab(uri)
            DeepLinkType.NOTIFICATIONS.value -> context.startActivity(Intent(context, NotificationActivity::class.java))
            DeepLinkType.ARENA_GAME.value -> context.startActivity(
                ArenaLaunchingActivity.createIntent(context, uri.getQueryParameter("game_uid"), null, null, null, null, null)
            )
            else -> {
                if (uri.scheme != "http" && uri.scheme != "https") return false
                context.startWebActivity("", uri.toString())
            }
        }
        return true
    }

    /** A home tab: on the home screen it is selected there, else the home screen starts with the link. */
    private fun openTab(uri: Uri): Boolean {
        val tabId = uri.getQueryParameter("tab_id") ?: return false
        val home = context as? HomeActivity
        when {
            home == null -> context.startActivity(
                Intent(context, HomeActivity::class.java).setData(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            tabId == TabId.CLIPS.value -> home.openClipsDeepLink(
                uri.getQueryParameter("clip_id"),
                uri.getQueryParameter("subfeed_id"),
                uri.getQueryParameter("sub_type")
            )
            // a home that shows its tabs selects the tab now; one still loading them takes it as pending
            else -> home.getTabMenuIds()[tabId]?.let { home.getBinding().navigationView.selectedItemId = it } ?: home.setPendingTab(tabId)
        }
        return true
    }
}
