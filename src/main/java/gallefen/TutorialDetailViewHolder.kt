/*
 * Fills a tutorial card with the tutorial user's avatar and name, falling back to remotely
 * configured onboarding defaults, plus the configured avatar and name that stand for the viewer.
 */
package gallefen

import app.base.BindingViewHolder
import app.binding.EarnGoldTutorialBinding
import app.util.LocalizedStrings
import app.util.RemoteConfig
import app.util.loadImageFromUrl
import com.belsanix.ivory.core.model.data.onboarding.Tutorial

class TutorialDetailViewHolder(binding: EarnGoldTutorialBinding) :
    BindingViewHolder<EarnGoldTutorialBinding>(binding) {

    fun bindTutorial(tutorial: Tutorial) {
        with(binding) {
            val onBoardingConfig = RemoteConfig.onBoardingConfig
            streamerAvatarImage.loadImageFromUrl(tutorial.user?.avatar ?: onBoardingConfig.defaultStreamerAvatar)
            // The configured name, Arabic or default text chosen by the current locale, is used
            // only when the user or its username is null.
            streamerName.text = tutorial.user?.username ?: if (LocalizedStrings.isArabicLocale()) onBoardingConfig.defaultStreamerTextAr else onBoardingConfig.defaultStreamerText

            myAvatarImage.loadImageFromUrl(onBoardingConfig.defaultYouAvatar)
            myName.text = if (LocalizedStrings.isArabicLocale()) onBoardingConfig.defaultYouTextAr else onBoardingConfig.defaultYouText
        }
    }
}
