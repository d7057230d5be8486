package category

import app.util.RemoteConfig
import com.belsanix.ivory.core.model.data.ads.AdConfig
import kotlin.jvm.internal.Lambda

// Reads the category banner ad settings from the remote ad config
class CategoryAdTypeProvider : Lambda<AdConfig.BannerAdType?>(0),() -> AdConfig.BannerAdType? {
    /**
     * Returns null when there is no ad config or no category banner entry.
     */
    override fun invoke(): AdConfig.BannerAdType? {
        val config = RemoteConfig.getAdConfig()
        return config?.bannerAds?.categoryAdBanner
    }
    companion object {
        /**
         * Shared instance, used as a lazy initializer for the view model's ad settings.
         */
        @JvmField
        val instance = CategoryAdTypeProvider()
    }
}
