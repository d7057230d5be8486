package io.zenvivel.sdk.model

import androidx.annotation.Keep

/** Client title and colours */
@Keep
data class ClientInfo(var title: String?, var textColor: String?, var bgColor: String?)
