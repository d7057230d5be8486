package com.belsanix.ivory.core.util

import android.content.Intent
import app.util.AppServices

/** Screens of the main app that the arena opens. */
enum class Destination(val className: String) { WALLET("com.belsanix.ivory.view.activities.WalletActivity") }

object Navigation {
    fun intentFor(destination: Destination): Intent = Intent().setClassName(AppServices.packageName, destination.className)
}
