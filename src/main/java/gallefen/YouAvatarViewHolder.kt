/*
 * Loads the viewer's default avatar from remote onboarding config into the rewards tutorial row;
 * no data from the bound item is used.
 */
package gallefen

import app.base.BindingViewHolder
import app.binding.ItemRewardsTutorialBinding
import app.util.RemoteConfig
import app.util.loadImageFromUrl

class YouAvatarViewHolder(binding: ItemRewardsTutorialBinding) :
    BindingViewHolder<ItemRewardsTutorialBinding>(binding) {

    fun bindDefaultAvatar() {
        with(binding) {
            val onBoardingConfig = RemoteConfig.onBoardingConfig
            myAvatarImage.loadImageFromUrl(onBoardingConfig.defaultYouAvatar)
        }
    }

}
