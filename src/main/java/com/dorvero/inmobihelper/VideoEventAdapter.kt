/*
 * Empty video callbacks for native ads: completion and skip events are received and ignored.
 */
package com.dorvero.inmobihelper

import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.VideoEventListener

class VideoEventAdapter : VideoEventListener() {

    override fun onVideoCompleted(ad: InMobiNative) {

    }

    override fun onVideoSkipped(ad: InMobiNative) {

    }
}
