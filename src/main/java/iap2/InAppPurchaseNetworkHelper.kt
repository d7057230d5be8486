/*
 * Wraps three Retrofit services, each on a base URL from ApiClient2, behind suspend calls that
 * switch to the IO dispatcher and turn Success or ApiError results into pairs, raw results or
 * IAPTransactionInfo. Each service is built lazily with its own OkHttpClient from
 * createHttpClient. verifyPurchase is the central path: when the server reports success it counts
 * the event, applies the returned transaction to the wallet, then refreshes permissions and VIP
 * validity in the user store, in that order. When the verification call itself errors, the request
 * is logged to the server as pending and a pending or failure result is built locally.
 */
package iap2

import android.content.Context
import app.api.GachaVipApi
import app.api.IvoryApiService
import app.api.StoreApi
import transaction.TransactionStatus
import app.network.ApiClient2
import app.network.interceptors.HeaderInterceptor
import app.network.interceptors.LoggingInterceptor
import app.network.interceptors.OAuthInterceptor
import app.util.DebugConfig
import app.util.EventHelper
import app.util.getUserStore
import app.util.getWallet
import app.util.handleApiWithDefault
import com.google.android.gms.net.CronetProviderInstaller
import com.google.net.cronet.okhttptransport.CronetInterceptor
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.belsanix.ivory.LocoAppV3
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.BaseResponse
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.iap.IAPTransactionInfo
import com.belsanix.ivory.core.model.data.iap.IAPVerificationRequest
import com.belsanix.ivory.core.model.data.iap.NonConsumedTransactionRequest
import com.belsanix.ivory.core.model.data.iap.Product
import com.belsanix.ivory.core.model.data.iap.ProductResponse
import com.belsanix.ivory.core.model.data.user.UserPermission
import com.belsanix.ivory.core.model.data.user.VIPValidityData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.error.ApiException2
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import org.chromium.net.CronetEngine
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

class InAppPurchaseNetworkHelper(private val context: Context) {

    /**
     * Lazy, so this service's client, including any Cronet setup, is built only on its first use.
     * serializeNulls makes Gson write null fields into request bodies instead of omitting them.
     */
    private val yenApi by lazy {
        Retrofit.Builder()
            .baseUrl(ApiClient2.yenUrl)
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .build().create(StoreApi::class.java)
    }

    /**
     * Same construction as yenApi but on the ivory base URL, and used only to refresh user
     * permissions.
     */
    private val userApi by lazy {
        Retrofit.Builder()
            .baseUrl(ApiClient2.ivoryUrl)
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .build().create(IvoryApiService::class.java)
    }

    /**
     * Used only for the VIP validity refresh after a successful verification.
     */
    private val vipApi by lazy {
        Retrofit.Builder()
            .baseUrl(ApiClient2.storeUrl)
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .build().create(GachaVipApi::class.java)
    }

    /**
     * Sends an empty parameter map filtered by identifier and keeps only the first result. If
     * results is null or empty, both halves of the pair are null. The error message is filled only
     * when the exception is an ApiException2; any other failure also yields (null, null).
     */
    suspend fun fetchProduct(productId: String): Pair<Product?, String?> {
        return withContext(Dispatchers.IO) {
            when (val result = handleApiWithDefault(
                { yenApi.fetchIAPProducts(HashMap(), identifier = productId) })) {
                is Success -> {
                    Pair(
                        result.data.results?.firstOrNull(),
                        null
                    )
                }
                is ApiError -> {
                    Pair(
                        null,
                        (result.exception as? ApiException2)?.errorMessage
                    )
                }
            }
        }
    }

    /**
     * Paging keys and the start date are passed straight through, and the whole response is
     * returned so the caller can read further keys. On error, the message is null unless the
     * exception is an ApiException2.
     */
    suspend fun fetchProducts(
        params: HashMap<String, String>,
        startKey: String?,
        endKey: String?,
        startDate: String?
    ): Pair<ProductResponse?, String?> {
        return withContext(Dispatchers.IO) {
            when (val response = handleApiWithDefault(
                { yenApi.fetchIAPProducts(params, startKey, endKey, startDate) })) {
                is Success -> {
                    Pair(response.data, null)
                }
                is ApiError -> {
                    Pair(null, (response.exception as? ApiException2)?.errorMessage)
                }
            }
        }
    }

    /**
     * Writes to the user store only when the response carries non-null data. Errors are swallowed,
     * so the store keeps its previous permissions.
     */
    private suspend fun fetchUserPermissions() {
        withContext(Dispatchers.IO) {
            when (val result = handleApiWithDefault<BaseResponse<UserPermission>> {
                userApi.getMyPermissions()
            }) {
                is Success -> {
                    result.data.data?.let {
                        getUserStore().userPermission.set(it)
                    }
                }
                is ApiError -> {

                }
            }
        }
    }

    /**
     * On error nothing is written, leaving any earlier validity data in place.
     */
    private suspend fun fetchVipValidityData() {
        withContext(Dispatchers.IO) {
            when (val response = handleApiWithDefault<VIPValidityData> {
                vipApi.getVipValidity()
            }) {
                is Success -> {
                    getUserStore().vipValidityData.set(response.data)
                }

                is ApiError -> {

                }
            }
        }

    }

    /**
     * Unlike the other calls, this returns the raw ApiResult, so the caller handles both outcomes.
     */
    suspend fun fetchNonConsumedTransactions(nonConsumedTransactionRequest: NonConsumedTransactionRequest): ApiResult<JsonObject> {
        return withContext(Dispatchers.IO) {
            handleApiWithDefault<JsonObject> {
                yenApi.sendNonConsumedTransactions(nonConsumedTransactionRequest)
            }
        }

    }

    /**
     * This has no withContext of its own and inherits the caller's dispatcher, which is IO when
     * called from verifyPurchase. Both branches copy purchase and billingResponseCodeName from the
     * request so the caller can match the result to the purchase.
     */
    private suspend fun logPendingTransaction(iapVerificationRequest: IAPVerificationRequest): IAPTransactionInfo {
        return when (handleApiWithDefault({ yenApi.logPendingTransaction(iapVerificationRequest) })) {
            is Success -> {
                IAPTransactionInfo(
                    TransactionStatus.PENDING.value,
                    "Transaction Pending, any money deducted\n will be refunded in three working days"
                ).apply {
                    this.purchase = iapVerificationRequest.purchase
                    this.billingResponseCodeName = iapVerificationRequest.billingResponseCodeName
                }
            }
            is ApiError -> {
                // If even the pending log fails, the result is a failure status with an empty
                // message.
                IAPTransactionInfo(TransactionStatus.FAILURE.value, "").apply {
                    this.purchase = iapVerificationRequest.purchase
                    this.billingResponseCodeName = iapVerificationRequest.billingResponseCodeName
                }
            }
        }
    }

    /**
     * Called once per lazy service, so each service gets a separate client. Read and connect
     * timeouts are both 8 seconds.
     */
    private fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(8, TimeUnit.SECONDS)
        builder.connectTimeout(8, TimeUnit.SECONDS)

        // Application interceptors run in the order added, so OAuth and header handling apply
        // before LoggingInterceptor sees the request.
        builder.addInterceptor(OAuthInterceptor())
        builder.addInterceptor(HeaderInterceptor(LocoAppV3.requireInstance()))
        builder.addInterceptor(LoggingInterceptor())

        // Body-level logging is added only in debug builds, as a network interceptor so it sees
        // the request as sent on the wire.
        if (DebugConfig.isDebug()) {
            val level = HttpLoggingInterceptor.Level.BODY
            val logging = HttpLoggingInterceptor().setLevel(level)
            builder.addNetworkInterceptor(logging)
        }

        // Route requests through Cronet when its provider is available
        if (!DebugConfig.isCronetDisabled) {
            // The Cronet interceptor is added only when the install task reports success at this
            // point. Otherwise requests use OkHttp's own transport.
            val installProviderTask = CronetProviderInstaller.installProvider(context)
            installProviderTask.apply {
                if (isSuccessful) {
                    val cronetEngine = CronetEngine.Builder(context)
                        .enableQuic(true)
                        .enableHttp2(true)
                        .enableBrotli(true)
                        .build()
                    // Added after the other application interceptors, so Cronet receives requests
                    // that already carry the OAuth and header changes.
                    builder.addInterceptor(CronetInterceptor.newBuilder(cronetEngine).build())
                }
            }
        }

        // There is no HTTP cache, so every product, permission and validity request goes to the
        // server.
        builder.cache(null)
        val protocols = listOf(Protocol.QUIC, Protocol.HTTP_2, Protocol.HTTP_1_1)
        builder.protocols(protocols)

        return builder.build()
    }

    suspend fun verifyPurchase(iapVerificationRequest: IAPVerificationRequest): IAPTransactionInfo {
        return withContext(Dispatchers.IO) {
            when (val result =
                handleApiWithDefault({ yenApi.verifyGoogleIap(iapVerificationRequest) })) {
                is Success -> {
                    // Side effects run only when the returned status equals the SUCCESS value. Any
                    // other status is returned with just the purchase fields attached.
                    if (result.data.status == TransactionStatus.SUCCESS.value) {
                        EventHelper.logCountAttribute("number_of_transactions")
                        // If getWallet returns null, the wallet update is skipped, but the
                        // permission and VIP refreshes still run.
                        getWallet()?.performTransaction(result.data.transaction)
                        // Both refreshes run one after the other before the result is returned, so
                        // callers see updated store values once this call completes.
                        fetchUserPermissions()
                        fetchVipValidityData()
                    }
                    // The server's response object is changed in place and returned, so its status
                    // and message come from the server.
                    result.data.apply {
                        this.purchase = iapVerificationRequest.purchase
                        this.billingResponseCodeName =
                            iapVerificationRequest.billingResponseCodeName
                    }
                }
                is ApiError -> {
                    // A failed verification is reported back as a pending transaction
                    logPendingTransaction(iapVerificationRequest)
                }
            }

        }
    }
}
