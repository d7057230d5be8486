package app.wallet

// The view types of the wallet page's rows: WalletList sets them, WalletAdapter reads them.
enum class WalletCardType(val value: Int) {
    TITLE(0),
    IMAGE(1)
}
