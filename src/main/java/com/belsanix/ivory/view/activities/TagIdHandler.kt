package com.belsanix.ivory.view.activities

/**
 * Both invoke and onTagSelected pass the tag ID to selectTag.
 */
internal class TagIdHandler(private val activity: PlayerActivity) : (String) -> Unit {
    fun onTagSelected(tagID: String) { activity.selectTag(tagID) }
    override fun invoke(tagID: String) = onTagSelected(tagID)
}
