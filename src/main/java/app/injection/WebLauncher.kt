package app.injection

import android.content.Context
import android.content.Intent
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.view.activities.PlayerActivity
import com.belsanix.ivory.view.activities.WebActivity

/**
 * 用于在切换到[WebActivity] 时传递参数
 *
 * @receiver Context Activity or View's context
 * @param title String Web 页的TITLE
 * @param url String? Webview 地址，为 null 时直接返回
 * @param showSupport Boolean = false 是否显示支持
 * @param isStreamerDashboard Boolean = false 是否为聊主后台页面
 * @param tokenResponse TokenResponse? = null 若需要携带token 则于此携带
 */
fun Context.startWebActivity(
    title: String,
    url: String?,
    showSupport: Boolean = false,
    isStreamerDashboard: Boolean = false,
    tokenResponse: TokenResponse? = null,
) {
    // A null url starts nothing.
    url ?: return
    val intent = Intent(this, WebActivity::class.java)
    intent.putExtra("web_url", url)
    intent.putExtra("toolBarTitle", title)
    intent.putExtra("streamerDashboard", isStreamerDashboard)
    intent.putExtra("showSupport", showSupport)
    // Without tokenResponse both token extras are still put, as null.
    intent.putExtra("webAccessToken", tokenResponse?.token)
    intent.putExtra("webRequestToken", tokenResponse?.refreshToken)
    // From PlayerActivity the launch gets FLAG_ACTIVITY_NEW_TASK; assigning flags replaces any set
    // earlier.
    if (this is PlayerActivity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivity(intent)
}
