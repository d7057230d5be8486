/*
 * Stand-in for the push/engagement SDK's analytics helper (the SDK is not served), under the
 * shrunk names the app calls: it keeps the tracked events and the user's attributes in memory
 * instead of sending them.
 */
package rd

import android.content.Context
import java.util.Date
import qd.e_2

object b_2 {
    val events = ArrayList<Pair<String, Map<String, Any?>>>()
    val userAttributes = LinkedHashMap<String, Any?>()

    /** Tracks an event. */
    fun z(context: Context, eventName: String, properties: e_2) {
        events.add(eventName to LinkedHashMap(properties.attributes))
    }

    /** Sets one user attribute. */
    fun s(context: Context, name: String, value: Any?) {
        userAttributes[name] = value
    }

    /** Sets several user attributes. */
    fun u(context: Context, attributes: Map<String, Any?>) {
        userAttributes.putAll(attributes)
    }

    fun n(context: Context, mobileNumber: String) = s(context, "mobile_number", mobileNumber)

    fun f(context: Context, birthDate: Date) = s(context, "birth_date", birthDate)

    fun g(context: Context, email: String) = s(context, "email", email)

    fun i(context: Context, fullName: String) = s(context, "full_name", fullName)

    fun p(context: Context, uniqueId: String) = s(context, "unique_id", uniqueId)
}
