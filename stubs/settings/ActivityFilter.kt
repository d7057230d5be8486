/* Stand-in for the push SDK's in-app filter (the SDK is not served): screens where it shows no in-app message. */
package settings

import android.app.Activity

class ActivityFilter(val blockedActivities: Set<Class<out Activity>>)
