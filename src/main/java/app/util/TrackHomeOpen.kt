package app.util

import android.content.Context

/** The home screen opening: the app's launch_app event, which goes out with the user's ids. */
fun Context.trackHomeOpen() = logTrackedEvent("launch_app")
