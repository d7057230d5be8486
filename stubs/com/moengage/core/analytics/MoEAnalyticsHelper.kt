/*
 * Stand-in for the push/engagement SDK's analytics helper (the SDK is not served): it keeps the
 * tracked events and the user's attributes in memory instead of sending them.
 */
package com.moengage.core.analytics

import android.content.Context
import java.util.Date
import com.moengage.core.Properties

object MoEAnalyticsHelper {
    val events = ArrayList<Pair<String, Map<String, Any?>>>()
    val userAttributes = LinkedHashMap<String, Any?>()

    /** Tracks an event. */
    fun trackEvent(context: Context, eventName: String, properties: Properties) {
        events.add(eventName to LinkedHashMap(properties.attributes))
    }

    /** Sets one user attribute. */
    fun setUserAttribute(context: Context, name: String, value: Any?) {
        userAttributes[name] = value
    }

    /** Sets several user attributes. */
    fun setUserAttribute(context: Context, attributes: Map<String, Any?>) {
        userAttributes.putAll(attributes)
    }

    fun setMobileNumber(context: Context, mobileNumber: String) = setUserAttribute(context, "mobile_number", mobileNumber)

    fun setBirthDate(context: Context, birthDate: Date) = setUserAttribute(context, "birth_date", birthDate)

    fun setEmailId(context: Context, email: String) = setUserAttribute(context, "email", email)

    fun setFullName(context: Context, fullName: String) = setUserAttribute(context, "full_name", fullName)

    fun setUniqueId(context: Context, uniqueId: String) = setUserAttribute(context, "unique_id", uniqueId)
}
