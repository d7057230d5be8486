package com.dorvero.ng.kotlin.io.swagger.client.models

/**
 * The ad request: one imp per ad space, plus app, device, user, source and SDK extension data.
 */
data class RequestBody (
    val imp: Array<RequestImpMeta>,
    val app: RequestAppMeta? = null,
    val site: Any? = null,
    val device: RequestDeviceMeta? = null,
    val user: RequestUserMeta? = null,
    val source: RequestSourceMeta? = null,
    val ext: RequestExtMeta? = null
)
