package ui

/** A row of the wallet page: a section title or a card image. */
enum class WalletCardType(val viewType: Int) {
    TITLE(1),
    IMAGE(2);
}
