/*
 * Converts the app's friendly-obstruction model into the OMID library's purpose enum and loads the
 * bundled vmax_omid.js asset as a single string. Both helpers are stateless and can be called in
 * any order.
 */
package com.dorvero.viewability.util

import android.content.Context

import com.iab.omid.library.vmax.adsession.FriendlyObstructionPurpose
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.viewability.model.FriendlyObstructionModel
import com.dorvero.viewability.model.ObstructionPurpose

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object OMUtil {

    @JvmStatic
    fun fetchPurpose(friendlyObstructionModel: FriendlyObstructionModel?): FriendlyObstructionPurpose? {
        // A null model, or a purpose outside the four handled values, such as a null purpose,
        // yields null.
        friendlyObstructionModel?.let {
            when (it.purpose) {
                ObstructionPurpose.VIDEO_CONTROLS -> return FriendlyObstructionPurpose.VIDEO_CONTROLS
                ObstructionPurpose.CLOSE_AD -> return FriendlyObstructionPurpose.CLOSE_AD
                ObstructionPurpose.NOT_VISIBLE -> return FriendlyObstructionPurpose.NOT_VISIBLE
                ObstructionPurpose.OTHER -> return FriendlyObstructionPurpose.OTHER
                else -> { return null }
            }
        }
        return null
    }

    @JvmStatic
    fun readOmidJsContent(context: Context): String? {
        return try {
            val sb = StringBuilder()
            // `use` closes the asset stream. If opening the asset throws, the outer catch returns
            // null.
            context.assets.open("vmax_omid.js").use { inputStream ->
                try {
                    BufferedReader(InputStreamReader(inputStream, "UTF-8")).use {
                        var line: String?

                        while (it.readLine().also { line = it } != null) {
                            // Each line gets a trailing newline, so lines "a" and "b" become
                            // "a\nb\n".
                            sb.append(line!!).append("\n")
                        }
                    }
                } catch (e: IOException) {
                    // A read error here is only printed, so the lines appended before it are still
                    // returned, not null.
                    e.printStackTrace()
                }
            }
            sb.toString()
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error while reading vmax_omid.js")
            e.printStackTrace()
            null
        }
    }
}
