/*
 * Callback for a ViewPager page selection, given the new page index.
 */
package app.base

interface PageSelectionListener {
    fun onPageSelected(position: Int)
}
