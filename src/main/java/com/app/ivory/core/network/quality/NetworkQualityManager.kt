package com.app.ivory.core.network.quality

import android.content.Context
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality

class NetworkQualityManager private constructor() {
    /** The bandwidth class measured on the device so far. */
    fun getConnectionQuality(context: Context): ConnectionQuality = ConnectionClassManager.getInstance().currentBandwidthQuality

    companion object {
        private val instance = NetworkQualityManager()

        fun getInstance() = instance
    }
}
