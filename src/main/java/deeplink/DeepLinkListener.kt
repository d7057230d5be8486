package deeplink

import android.content.Context
import android.net.Uri
import linking.DeepLinkRegistry

/** Registered by the app class: a link that a push or an in-app message opens goes to DeepLinkHandler. */
class DeepLinkListener : DeepLinkRegistry.Listener {
    override fun onDeepLink(context: Context, uri: Uri) {
        DeepLinkHandler(context).handleUri(uri)
    }
}
