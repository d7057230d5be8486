/*
 * Parcelable launch-source flags for notification and deep-link entry, both false unless set.
 */
package com.belsanix.ivory.core.model.data.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaunchInfo(
    val isFromNotification: Boolean = false,
    val isFromDeepLink: Boolean = false
) : Parcelable
