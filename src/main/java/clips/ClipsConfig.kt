package clips

import analytics.TabId
import app.util.RemoteConfig

/** Where the clips feed is read from when no screen names one. */
object ClipsConfig {
    /** The clips feed of the home tabs' config (remote, else the app's defaults); empty when no tab is a clips tab. */
    fun defaultSource(): String =
        RemoteConfig.tabConfig?.tabs?.firstOrNull { it.tabType == TabId.CLIPS.value }?.data?.getSourceUrl() ?: ""
}
