/*
 * Callbacks a products screen exposes for loading state, errors, metadata, purchase state, and the
 * product list or an empty state with a reason.
 */
package iap2

import com.belsanix.ivory.core.model.data.iap.ProductItem
import com.belsanix.ivory.core.model.data.iap.ProductResponse

interface ProductsView {
    fun setLoading(loading: Boolean)
    fun showError()
    fun showMetaData(metaData: ProductResponse.IAPMetData)
    fun showRetryButton()
    fun showIapState(iapState: IapState)
    fun showProducts(products: ArrayList<ProductItem>)
    fun showEmptyProducts(reason: String, message: String? = null)
}
