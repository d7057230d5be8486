package app.home2

import app.binding.FeedBinding

// Refreshes the follow button of the current clip and of the clips next to it
class RefreshAdjacentClipsJob(
    private val fragment: ClipsFragment
) {
    fun refresh() {
        // The next, current and previous clips are refreshed in that order; a position whose
        // holder is null is skipped.
        val currentPosition = fragment.binding.viewPager.currentItem
        (fragment.getClipHolder(currentPosition + 1))?.updateFollowButton(fragment.getClips()[currentPosition + 1])
        (fragment.getClipHolder(currentPosition))?.updateFollowButton(fragment.getClips()[currentPosition])
        (fragment.getClipHolder(currentPosition - 1))?.updateFollowButton(fragment.getClips()[currentPosition - 1])
    }
}
