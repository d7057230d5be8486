/*
 * Pairs an installed app's label, icon, launch intent and package with a mutable selection flag
 * defaulting to false.
 */
package com.belsanix.ivory.core.model.data.core

import android.content.Intent
import android.graphics.drawable.Drawable

data class InstalledAppData(
        val name: String,
        val icon: Drawable,
        val launcherIntent: Intent,
        val packageName: String,
        var isSelected: Boolean = false
)
