// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package zg

import utils.AppInfo

data class CampaignMeta(val campaignId: String, val campaignName: String, val campaignTimestamp: String)

data class PayloadMeta(val payloadData: String, val payloadExpiry: Long)

data class SelfHandledData(val campaignMeta: CampaignMeta, val appInfo: AppInfo, val payloadMeta: PayloadMeta)
