package app.home2


/** Posts a scroll to position 0 onto the recycler while the fragment is
 *  active; the posted scroll runs only if it still is and [shouldScroll] is set. */
class ScrollPostCallback(
    private val fragment: DMFragment,
    private val shouldScroll: Boolean,
) : () -> Unit {
    fun postScroll() {
        // shouldScroll isn't checked here, so the post happens even when no scroll follows.
        if (fragment.isActiveOf()) {
            fragment.binding.chatRecyclerView.post {
                scrollIfNeeded(fragment, shouldScroll)
            }
        }
    }

    override operator fun invoke() {
        postScroll()
    }

    companion object {
        fun scrollIfNeeded(fragment: DMFragment, shouldScroll: Boolean) {
            if (fragment.isActiveOf() && shouldScroll) {
                fragment.binding.chatRecyclerView.scrollToPosition(0)
            }
        }
    }
}
