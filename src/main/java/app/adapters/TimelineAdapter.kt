/*
 * Shows a strip of video frames, one per time value in timeList, with each thumbnail decoded by
 * Glide from the same video uri at that time.
 */
package app.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.VideoTrimRowBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class TimelineAdapter(
    private val timeList: List<Double>,
    private val videoUri: Uri,
) :
    RecyclerView.Adapter<TimelineAdapter.FrameViewHolder>() {

    override fun getItemCount(): Int {
        return timeList.size
    }

    /**
     * Every row reuses the one uri, so only the time differs from frame to frame.
     */
    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        holder.bindFrame(timeList[position], videoUri)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        val binding =
            VideoTrimRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FrameViewHolder(
            binding
        )
    }

    inner class FrameViewHolder(binding: VideoTrimRowBinding) :
        BindingViewHolder<VideoTrimRowBinding>(binding) {
        fun bindFrame(item: Double, videoUri: Uri) {
            Glide.with(context)
                .load(item)
                .into(binding.imageView)

            // Frame time in microseconds
            val requestOptions = RequestOptions()
                .frame((item*1000*1000).toLong())
            // Decodes the frame at the requested offset: with an item of 2.5, the option above
            // asks for 2,500,000 microseconds, which is 2.5 seconds into the video.
            Glide.with(context)
                .load(videoUri.toString())
                .apply(requestOptions)
                .into(binding.imageView)
        }
    }
}
