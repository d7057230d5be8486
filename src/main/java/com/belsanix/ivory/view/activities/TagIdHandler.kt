package com.belsanix.ivory.view.activities

/**
 * Both invoke and onTagSelected pass the tag ID to showPreRollAd.
 */
internal class TagIdHandler(private val activity: PlayerActivity) : (String) -> Unit {
    fun onTagSelected(tagID: String) { activity.showPreRollAd(tagID) }
    override fun invoke(tagID: String) = onTagSelected(tagID)
}
