package com.belsanix.ivory.core.model.data.notifications

/** A row of the notification list. */
abstract class NotificationItem
