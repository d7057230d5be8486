/*
 * Sends the tag ID to selectTagFromList from both invoke and onTagSelected.
 */
package com.belsanix.ivory.view.activities

internal class TagIdHandlerB(private val activity: PlayerActivity) : (String) -> Unit {
    fun onTagSelected(tagID: String) { activity.selectTagFromList(tagID) }
    override fun invoke(tagID: String) = onTagSelected(tagID)
}
