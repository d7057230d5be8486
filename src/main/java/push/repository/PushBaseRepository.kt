/*
 * Passes every LocalRepository call straight to the wrapped localRepository, and adds one method
 * that reads the last shown notification tag, turns null into an empty string, runs it through
 * Utils.sanitize and logs the result through the SdkInstance logger.
 */
package push.repository

import android.os.Bundle
import core.model.SdkInstance
import core.utils.Utils
import org.json.JSONException
import push.model.NotificationPayload
import push.repository.local.LocalRepository

/**
 * Because it implements LocalRepository itself, this can stand wherever a LocalRepository is
 * expected while the wrapped instance does the work.
 */
internal class PushBaseRepository(
    private val localRepository: LocalRepository, private val sdkInstance: SdkInstance
) : LocalRepository {

    private val logTag = "PushBase_8.0.1__PushBaseRepository"

    override fun storeNotification(
        notificationPayload: NotificationPayload,
        expiryTime: Long
    ) = localRepository.storeNotification(notificationPayload, expiryTime)


    override fun getNotificationId(pushPayload: Bundle): Int =
        localRepository.getNotificationId(pushPayload)


    override fun getCampaignTime(campaignId: String): Long =
        localRepository.getCampaignTime(campaignId)

    @Throws(JSONException::class)
    override fun hasPendingCampaigns() = localRepository.hasPendingCampaigns()

    override fun getCampaignCount(): Int = localRepository.getCampaignCount()

    override fun storeCampaign(campaignPayload: NotificationPayload): Long =
        localRepository.storeCampaign(campaignPayload)

    override fun removeCampaign(campaignId: String) = localRepository.removeCampaign(campaignId)

    override fun setCampaignCount(count: Int) = localRepository.setCampaignCount(count)

    override fun getAllCampaigns(): List<Bundle> = localRepository.getAllCampaigns()

    override fun getCampaignBundle(campaignId: String): Bundle? =
        localRepository.getCampaignBundle(campaignId)

    override fun getCampaignPayload(campaignId: String): NotificationPayload? =
        localRepository.getCampaignPayload(campaignId)

    override fun getLastShownTag(): String? = localRepository.getLastShownTag()

    override fun setPushEnabled(status: Boolean) = localRepository.setPushEnabled(status)

    override fun isCampaignShown(campaignId: String): Boolean =
        localRepository.isCampaignShown(campaignId)

    /**
     * Never returns null: a missing tag becomes "" before sanitizing, so callers always get a
     * String; the read goes through this class's getLastShownTag, which forwards to
     * localRepository.
     */
    fun getLastShownNotificationTag2(): String {
        val lastShownTag: String = getLastShownTag() ?: ""
        val sanitizedLastShownTag: String = Utils.sanitize(lastShownTag)
        sdkInstance.logger.log {
            "$logTag getLastShownNotificationTag() : Notification Tag: $sanitizedLastShownTag"
        }
        return sanitizedLastShownTag
    }
}
