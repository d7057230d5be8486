package com.belsanix.ivory.core.model.data.core

/** A response whose payload comes under "data". */
class BaseResponse<T> {
    var data: T? = null
}
