/*
 * Shows a list of streamers followed by one extra row that invites the user to search. The item
 * count is one more than the list size, and the last position gets view type 2, which inflates the
 * search row; every other position is type 1 and a StreamerViewHolder bound with its streamer and
 * position. Both holders receive the same StreamerSetupListener, and tapping the search row calls
 * onStartSetup.
 */
package app.adapters

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BindingViewHolder
import app.binding.ItemSetupStreamersBinding
import app.binding.SearchStreamerBinding
import app.clip.feed.StreamerViewHolder
import app.util.getColorRes
import app.util.getStringRes
import com.belsanix.ivory.core.model.data.home.Streamer
import com.showtimeapp.R

class StreamerAdapter2(
    private val streamers: List<Streamer>,
    private val setupListener: StreamerSetupListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The extra slot holds the search row. Example: 3 streamers give 4 items, with the search row
     * at position 3.
     */
    override fun getItemCount(): Int {
        return streamers.size + 1
    }

    // 1: streamer row, 2: trailing search row
    override fun getItemViewType(position: Int): Int =
        if (position == streamers.size)
            2
        else
            1

    /**
     * Type 1 builds a streamer holder; type 2, or any other value, builds the search holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding> {
        return when (viewType) {
            1 -> StreamerViewHolder(
                ItemSetupStreamersBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), setupListener
            )
            2 -> StreamerSetupViewHolder(
                SearchStreamerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                setupListener,
            )
            else -> StreamerSetupViewHolder(
                SearchStreamerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                setupListener,
            )
        }
    }

    /**
     * Streamer rows index streamers by layoutPosition, which never reaches streamers.size because
     * that position is type 2.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StreamerViewHolder) {
            holder.bind(streamers[holder.layoutPosition], holder.layoutPosition)
        } else if (holder is StreamerSetupViewHolder) {
            holder.bind()
        }
    }

    /**
     * The search row at the end of the list, with two-tone text and a tap that starts setup.
     */
    class StreamerSetupViewHolder(
        binding: SearchStreamerBinding,
        private val setupListener: StreamerSetupListener
    ) : BindingViewHolder<SearchStreamerBinding>(binding) {
        fun bind() {
            binding.searchButton.let {
                // The text is built in two parts: a plain lead-in, then a call to action colored
                // with the accent color.
                val prefixText = SpannableStringBuilder()
                prefixText.append(it.context.getStringRes(R.string.looking_for_someone))
                it.context?.let { context ->
                    val color: Int = context.getColorRes(R.color.colorAccent)
                    val foregroundColorSpan = ForegroundColorSpan(color)
                    // The span starts where the lead-in ends, so only the appended text takes the
                    // color.
                    val start = prefixText.length
                    prefixText.append(it.context.getStringRes(R.string.search_for_them))
                    prefixText.setSpan(
                        foregroundColorSpan, start, prefixText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                it.text = SpannedString(prefixText)
                // Tapping the search row starts setup through the shared listener.
                it.setOnClickListener { setupListener.onStartSetup() }
            }

        }
    }
    /**
     * Implemented by the screen hosting the list: onStartSetup is called from the search row, and
     * onStreamerAction takes a row position.
     */
    interface StreamerSetupListener {
        fun onStreamerAction(position: Int)
        fun onStartSetup()
    }
}
