/*
 * Fills a tutorial card with the tutorial user's avatar, name and live icon, each falling back to
 * remote onboarding config when user data is missing, and with the viewer's configured avatar and
 * a name whose text depends on whether the locale is Arabic.
 */
package gallefen

import app.base.BindingViewHolder
import app.binding.BattleupTutorialBinding
import app.util.LocalizedStrings
import app.util.RemoteConfig
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.onboarding.Tutorial

class TutorialViewHolder(binding: BattleupTutorialBinding) :
    BindingViewHolder<BattleupTutorialBinding>(binding) {

    fun bindTutorial(tutorial: Tutorial) {
        with(binding) {
            val onBoardingConfig = RemoteConfig.onBoardingConfig
            streamerAvatarImage.loadImageFromUrl(tutorial.user?.avatar ?: onBoardingConfig.defaultStreamerAvatar)
            streamerName.text = tutorial.user?.username ?: if (LocalizedStrings.isArabicLocale()) onBoardingConfig.defaultStreamerTextAr else onBoardingConfig.defaultStreamerText
            // Comparing with true hides the icon when the user is null.
            liveIcon.setVisibleOrGone(tutorial.user?.isLive == true)

            myAvatarImage.loadImageFromUrl(onBoardingConfig.defaultYouAvatar)
            myName.text = if (LocalizedStrings.isArabicLocale()) onBoardingConfig.defaultYouTextAr else onBoardingConfig.defaultYouText
        }
    }
}
