/*
 * Loads a Drawable from an https URL or a local file path and returns the outcome as a Result.
 * Exceptions, a missing file and a failed decode all become Result.failure instead of escaping to
 * the caller.
 */
package com.ironsource.sdk.utils.a

import android.graphics.drawable.Drawable
import android.webkit.URLUtil
import connection.DefaultConnectionFactory
import java.io.File
import java.io.IOException

internal class c_2(private val connectionFactory: a_2 = DefaultConnectionFactory) : d_2 {

    /**
     * Any string that is not an https URL, http URLs included, is treated as a file path.
     */
    override fun a(url: String): Result<Drawable> = try {
        if (URLUtil.isHttpsUrl(url)) {
            b(url)
        } else {
            val file = File(url)
            if (!file.exists()) {
                Result.failure(Exception("file does not exists"))
            } else {
                val drawable = Drawable.createFromPath(file.path)
                if (drawable != null) {
                    Result.success(drawable)
                } else {
                    Result.failure(Exception("failed to create a drawable"))
                }
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    @Throws(IOException::class)
    private fun b(url: String): Result<Drawable> {
        // use closes the value returned for the URL even when decoding throws; the stream's source
        // name is the text after the last slash of the URL.
        val drawable = connectionFactory.a(url).use {
            Drawable.createFromStream(it, File(url).name)
        }
        return if (drawable != null) {
            Result.success(drawable)
        } else {
            Result.failure(Exception("failed to create a drawable"))
        }
    }
}
