/*
 * Lists playback speed options in a RecyclerView, showing each label in bold when its option is
 * active and semi-bold otherwise; tapping a row hands that row's model to OnSpeedSelectedListener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import app.base.BindingViewHolder

import app.binding.StreamSettingMenuItemBinding

import app.util.setInvisibleOrShown

import com.belsanix.ivory.core.model.data.core.PlayBackSpeedModel
import com.showtimeapp.R

class PlaybackSpeedAdapter(
	val list: List<PlayBackSpeedModel>,
	val listener: OnSpeedSelectedListener
) : RecyclerView.Adapter<PlaybackSpeedAdapter.SpeedViewHolder>() {

	override fun getItemCount(): Int {
		return list.size
	}

	override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
		holder.bind(
			list[
				holder.layoutPosition
			]
		)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
		val binding = StreamSettingMenuItemBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)
		return SpeedViewHolder(
			binding
		)
	}

	interface OnSpeedSelectedListener {
		fun onSpeedSelected(
			model: PlayBackSpeedModel
		)
	}

	/**
	 * Declared inner so the click handler can reach the adapter's listener.
	 */
	inner class SpeedViewHolder(
		binding: StreamSettingMenuItemBinding
	) : BindingViewHolder<StreamSettingMenuItemBinding>(binding) {

		fun bind(model: PlayBackSpeedModel) {
			binding.label.text = model.label
			// Receives the negation of isActive, so an active row passes false.
			binding.selected.setInvisibleOrShown(
				!model.isActive
			)
			binding.label.typeface = ResourcesCompat.getFont(
				context,
				if (model.isActive)
					R.font.os_bold
				else
					R.font.os_semi_bold
			)
			// Set again on every bind so a click always reports the model this row currently
			// shows.
			binding.root.setOnClickListener {
				listener.onSpeedSelected(model)
			}
		}
	}
}
