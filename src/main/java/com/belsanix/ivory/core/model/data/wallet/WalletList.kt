/*
 * Turns the remotely configured wallet page cards into a flat list of typed rows: an optional
 * title row, then an image row, for each card. Each row pairs a WalletCardType value with a
 * ContentModel holding the card item and whether a divider follows. The page config is read once,
 * when the companion is first used, and every getList call reuses it.
 */
package com.belsanix.ivory.core.model.data.wallet

import com.belsanix.ivory.core.model.data.taskcenter.WalletTaskCenterConfigs
import app.wallet.WalletCardType
import app.util.RemoteConfig

data class WalletList(
    val type: Int,
    val content: ContentModel
) {

    companion object {
        val config: WalletTaskCenterConfigs = RemoteConfig.walletTaskCenterConfigs
        private val walletPageConfig = config.walletPageConfig

        fun getList(): ArrayList<WalletList> {
            val wallet = ArrayList<WalletList>()

            // Is -1 when there are no cards; the loop then does not run and the list is empty.
            val lastIndex = walletPageConfig?.cards?.lastIndex ?: -1

            walletPageConfig?.cards?.forEachIndexed { index, card ->
                if (!card.title.isNullOrEmpty()) {
                    wallet.add(
                        WalletList(
                            WalletCardType.TITLE.value,
                            ContentModel(
                                WalletCardItem.build {
                                    title = card.title
                                }
                            )
                        )
                    )
                }

                // Only the last card's image row has no divider; with three cards, the first two
                // show one. Title rows keep the default of false.
                wallet.add(
                    WalletList(
                        WalletCardType.IMAGE.value,
                        ContentModel(
                            WalletCardItem.build {
                                deeplink = card.deeplink
                                imageUrl = card.image
                                imageRatio = card.ratio
                            },
                            index != lastIndex
                        )
                    )
                )
            }

            return wallet
        }
    }

    data class ContentModel(
        var walletCardItem: WalletCardItem? = null,
        val showDivider: Boolean = false
    )
}
