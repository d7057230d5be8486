// Stand-in for an internal interface of the ironSource SDK (not served): opens a stream for a URL.
package com.ironsource.sdk.utils.a

import java.io.InputStream

internal interface a_2 {
    fun a(url: String): InputStream
}
