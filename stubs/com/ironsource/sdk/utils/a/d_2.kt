// Stand-in for an internal interface of the ironSource SDK (not served): loads a drawable from a URL or path.
package com.ironsource.sdk.utils.a

import android.graphics.drawable.Drawable

internal interface d_2 {
    fun a(url: String): Result<Drawable>
}
