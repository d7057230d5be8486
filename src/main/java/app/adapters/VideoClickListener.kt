/*
 * Callback taking a video and its index; VideosAdapter passes it to every holder.
 */
package app.adapters

import com.belsanix.ivory.core.model.data.stream.Video

interface VideoClickListener {
    fun onVideoClick(video: Video, index: Int)
}
