// Stand-in for the store app's billing service (the service that the served Play Billing library binds to;
// no store app runs here). It answers the library's binder calls in-process: billing is supported, the
// products that the app asks for are listed (at the prices of the store's catalogue, which is the diamond packs
// of the backend stand-in's data/store.json), and every purchase is answered unpaid, so nothing is ever owned.
package vending

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import backend.BackendServer
import org.json.JSONObject
import java.nio.file.Files

class BillingServiceStandIn : Binder() {

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == INTERFACE_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        val out = reply ?: return true
        out.writeNoException()
        when (code) {
            IS_BILLING_SUPPORTED, IS_BILLING_SUPPORTED_EXTRA_PARAMS -> out.writeInt(OK)
            GET_SKU_DETAILS, GET_SKU_DETAILS_EXTRA_PARAMS -> {
                data.readInt()
                data.readString()
                val type = data.readString()
                writeBundle(out, listProducts(type, readBundle(data)))
            }
            GET_PURCHASES, GET_PURCHASES_EXTRA_PARAMS -> writeBundle(out, Bundle().apply {
                putInt(RESPONSE_CODE, OK)
                putStringArrayList("INAPP_PURCHASE_ITEM_LIST", arrayListOf())
                putStringArrayList("INAPP_PURCHASE_DATA_LIST", arrayListOf())
                putStringArrayList("INAPP_DATA_SIGNATURE_LIST", arrayListOf())
            })
            // A buy intent, a consume or any other call: nothing is charged, so the answer is that billing
            // is unavailable for it.
            CONSUME_PURCHASE -> out.writeInt(ITEM_NOT_OWNED)
            else -> writeBundle(out, Bundle().apply { putInt(RESPONSE_CODE, BILLING_UNAVAILABLE) })
        }
        return true
    }

    /** One entry a product id asked for, named by its id, with its one-time price where the catalogue has one. */
    private fun listProducts(type: String?, query: Bundle?): Bundle {
        val ids = query?.getStringArrayList("ITEM_ID_LIST").orEmpty()
        val details = ids.map { id ->
            JSONObject()
                .put("productId", id)
                .put("type", type)
                .put("title", id)
                .put("name", id)
                .put("description", "")
                .put("skuDetailsToken", "stand-in:$id")
                .apply {
                    catalogue[id]?.let { rupees ->
                        put("oneTimePurchaseOfferDetails", JSONObject()
                            .put("formattedPrice", "₹%.2f".format(java.util.Locale.ROOT, rupees))
                            .put("priceAmountMicros", (rupees * 1_000_000).toLong())
                            .put("priceCurrencyCode", "INR"))
                    }
                }
                .toString()
        }
        return Bundle().apply {
            putInt(RESPONSE_CODE, OK)
            putStringArrayList("DETAILS_LIST", ArrayList(details))
        }
    }

    /** Product id to price in rupees, from the packs of the backend's store data; empty where there is no data. */
    private val catalogue: Map<String, Double> by lazy {
        try {
            val packs = JSONObject(String(Files.readAllBytes(BackendServer.dataDir().resolve("store.json")))).getJSONArray("products")
            (0 until packs.length()).map { packs.getJSONObject(it) }.associate { it.getString("product_id") to it.getDouble("price") }
        } catch (e: Exception) {
            emptyMap()
        }
    }

    private fun readBundle(data: Parcel): Bundle? =
        if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null

    private fun writeBundle(out: Parcel, bundle: Bundle) {
        out.writeInt(1)
        bundle.writeToParcel(out, 0)
    }

    companion object {
        const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
        const val BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND"
        const val STORE_PACKAGE = "com.android.vending"

        private const val IS_BILLING_SUPPORTED = 1
        private const val GET_SKU_DETAILS = 2
        private const val GET_PURCHASES = 4
        private const val CONSUME_PURCHASE = 5
        private const val IS_BILLING_SUPPORTED_EXTRA_PARAMS = 10
        private const val GET_PURCHASES_EXTRA_PARAMS = 11
        private const val GET_SKU_DETAILS_EXTRA_PARAMS = 901

        private const val RESPONSE_CODE = "RESPONSE_CODE"
        private const val OK = 0
        private const val BILLING_UNAVAILABLE = 3
        private const val ITEM_NOT_OWNED = 8
    }
}
