package iap2

/**
 * What the diamond store shows: the product list, or the wait while a purchase is verified.
 */
enum class IapState {
    PRODUCT_LISTING,
    VERIFYING
}
