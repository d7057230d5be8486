/*
 * Fills a chat tutorial row with the tutorial user's avatar, or the configured default, the
 * viewer's configured avatar and a live badge.
 */
package gallefen

import app.base.BindingViewHolder
import app.binding.ItemChatTutorialBinding
import app.util.RemoteConfig
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.onboarding.Tutorial

class TutorialLiveViewHolder(binding: ItemChatTutorialBinding) :
    BindingViewHolder<ItemChatTutorialBinding>(binding) {
    fun bindTutorial(tutorial: Tutorial) {
        with(binding) {
            val onBoardingConfig = RemoteConfig.onBoardingConfig
            streamerAvatarImage.loadImageFromUrl(tutorial.user?.avatar ?: onBoardingConfig.defaultStreamerAvatar)
            // Comparing with true hides the badge when the user or its live flag is null.
            live.setVisibleOrGone(tutorial.user?.isLive == true)
            myAvatarImage.loadImageFromUrl(onBoardingConfig.defaultYouAvatar)
        }
    }
}
