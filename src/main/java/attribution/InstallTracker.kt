package attribution

import android.content.Context
import app.util.EventHelper
import events.InstallType

/** Reports the install type of this start to attribution, as an event of its lower-case name. */
object InstallTracker {
    fun track(context: Context, type: InstallType) {
        EventHelper.logAppsFlyerEvent(context, type.name.lowercase())
    }
}
