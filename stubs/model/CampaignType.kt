// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package model

enum class CampaignType {
    GENERAL,
    PUSH_OPT_IN,
}
