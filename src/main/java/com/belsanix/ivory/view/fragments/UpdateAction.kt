/*
 * Asks the chat fragment to refresh its rewards when invoked.
 */
package com.belsanix.ivory.view.fragments

class UpdateAction(
  private val chatFragment: ChatFragment
) : () -> Unit {
  override fun invoke() {
    chatFragment.refreshRewards()
  }
}
