package types

/** The kind of row in the product store. */
enum class ProductItemType(val value: Int) {
    PRODUCT(1),
    SPECIAL_PRODUCTS(2);
}
