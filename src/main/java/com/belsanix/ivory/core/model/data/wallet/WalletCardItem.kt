/*
 * Describes one wallet page card: title, subtitle, progress, error and loading flags, deep link
 * and image. It is built directly or through a mutable Builder filled inside a lambda, where the
 * companion build runs the block on a fresh Builder and copies its fields into a read-only item.
 */
package com.belsanix.ivory.core.model.data.wallet

class WalletCardItem(
    val title: String? = null,
    val subtitle: String? = null,
    val progress: Int? = null,
    val isError: Boolean = false,
    val isLoading: Boolean = false,
    val deepLink: String? = null,
    val imageUrl: String? = null,
    val imageRatio: String? = null,
) {

    /**
     * Builder fields left unset keep null text and false flags; the builder's deeplink fills
     * deepLink.
     */
    constructor(builder: Builder) : this(
        builder.title,
        builder.subtitle,
        builder.progress,
        builder.isError,
        builder.isLoading,
        builder.deeplink,
        builder.imageUrl,
        builder.imageRatio
    )

    class Builder {
        var title: String? = null
        var subtitle: String? = null
        var progress: Int? = null
        var isError: Boolean = false
        var isLoading: Boolean = false

        // for action
        var deeplink: String? = null

        // for image card
        var imageUrl: String? = null
        var imageRatio: String? = null

        fun build() = WalletCardItem(this)
    }

    companion object {
        inline fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
