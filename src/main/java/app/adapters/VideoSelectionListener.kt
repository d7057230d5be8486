/*
 * Declares one callback through which a chosen video is passed on.
 */
package app.adapters

import com.belsanix.ivory.core.model.data.stream.Video

interface VideoSelectionListener {
    fun onVideoSelected(video: Video)
}
