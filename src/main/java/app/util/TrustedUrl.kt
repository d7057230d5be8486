package app.util

import android.net.Uri

/** The app's own web domain, the one its default page urls (Url) are on. */
private const val APP_WEB_DOMAIN = "platform.example"

/** Whether a page may see the app's tokens and its native bridge: an http(s) page on the app's own domain. */
fun String?.isTrustedUrl(): Boolean {
    val uri = this?.let { Uri.parse(it) } ?: return false
    val host = uri.host ?: return false
    return (uri.scheme == "https" || uri.scheme == "http") &&
        (host == APP_WEB_DOMAIN || host.endsWith(".$APP_WEB_DOMAIN"))
}
