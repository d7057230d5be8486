/*
 * Callback for clearing selection across tabs, skipping the tab whose key is passed.
 * StickerPagerAdapter implements it and hands itself to its fragments.
 */
package app.adapters

interface TabSelectionClearer {
    fun clearSelection(excludedTabKey: Int?)
}
