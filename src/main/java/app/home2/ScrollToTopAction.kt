package app.home2


/** Scrolls the recycler to position 0 unless the fragment is no longer active. */
class ScrollToTopAction(private val fragment: DMFragment) : () -> Unit {
    fun scrollToTop() {
        // Checked at call time; when inactive the scroll is skipped, not deferred.
        if (fragment.isActiveOf()) {
            fragment.binding.chatRecyclerView.scrollToPosition(0)
        }
    }

    override operator fun invoke() {
        scrollToTop()
    }
}
