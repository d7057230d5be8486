/*
 * Wraps a string-keyed HashMap of NotificationPreferences entries in one object.
 */
package com.belsanix.ivory.core.model.data.user

data class NotificationPreferenceMap(val notificationPreferences: HashMap<String, NotificationPreferences>)
