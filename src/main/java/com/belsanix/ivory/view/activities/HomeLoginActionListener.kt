/*
 * Handles login outcomes for HomeActivity: when no login action was performed the wallet page
 * opens, and a cancelled login does nothing.
 */
package com.belsanix.ivory.view.activities

import app.listeners.LoginResultListener

internal class HomeLoginActionListener(
  private val activity: HomeActivity,
) : LoginResultListener {
  override fun onLoginResult(performedLoginAction: Boolean) {
    if (!performedLoginAction) {
      WalletPageActivity.Companion.start(activity)
    }
  }

  override fun onLoginCancelled() {
  }
}
