/*
 * Feeds tutorial pages to a RecyclerView and picks a layout and holder for each tutorial type,
 * optionally wrapping positions so the list repeats. In circular mode, both getItemViewType and
 * onBindViewHolder reduce the position modulo the list size before looking it up, so the two must
 * keep the same mapping. Any view type not matched falls back to the chat layout.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import analytics.ViewType

import app.base.BindingViewHolder

import app.binding.BattleupTutorialBinding
import app.binding.EarnGoldTutorialBinding
import app.binding.ItemChatTutorialBinding
import app.binding.ItemRewardsTutorialBinding

import com.belsanix.ivory.core.model.data.onboarding.Tutorial

import gallefen.TutorialDetailViewHolder
import gallefen.TutorialLiveViewHolder
import gallefen.TutorialViewHolder
import gallefen.YouAvatarViewHolder

class TutorialAdapter(
	val tutorials: ArrayList<Tutorial>,
	val isCircular: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	// In circular mode the list is reported as practically endless and positions wrap around
	override fun getItemCount(): Int {
		return if (isCircular) {
			Int.MAX_VALUE
		} else {
			tutorials.size
		}
	}

	override fun getItemViewType(position: Int): Int {
		// Circular positions wrap, so with 4 tutorials position 10 maps to index 2. The modulo
		// needs a non-empty list, because a size of 0 would divide by zero.
		val actualPos = if (isCircular) {
			position % tutorials.size
		} else {
			position
		}
		// Both branches pick the same element, since actualPos equals position when the list is
		// not circular.
		val tutorial = if (isCircular) {
			tutorials[actualPos]
		} else {
			tutorials[position]
		}

		return tutorial.type
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding> {
		// View types are compared against ViewType ids, so Tutorial.type must use those same ids.
		return if (viewType == ViewType.BATTLE_UP.id) {
			val binding = BattleupTutorialBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
			TutorialViewHolder(binding)
		} else if (viewType == ViewType.CHAT.id) {
			val binding = ItemChatTutorialBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
			TutorialLiveViewHolder(binding)
		} else if (viewType == ViewType.REWARDS.id) {
			val binding = ItemRewardsTutorialBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
			YouAvatarViewHolder(binding)
		} else if (viewType == ViewType.EARN_GOLD.id) {
			val binding = EarnGoldTutorialBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
			TutorialDetailViewHolder(binding)
		} else {
			// Any type not matched above gets the chat layout and holder, the same as
			// ViewType.CHAT.
			val binding = ItemChatTutorialBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
			TutorialLiveViewHolder(binding)
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val actualPos = if (isCircular) {
			position % tutorials.size
		} else {
			position
		}
		if (isCircular) {
			// The tag holds the wrapped index as a string, such as "2" for position 10 with 4
			// tutorials, and is set only in circular mode.
			holder.itemView.tag = actualPos.toString()
		}
		val tutorial = if (isCircular) {
			tutorials[actualPos]
		} else {
			tutorials[position]
		}
		if (holder is TutorialViewHolder) {
			holder.bindTutorial(tutorial)
		} else if (holder is TutorialLiveViewHolder) {
			holder.bindTutorial(tutorial)
		} else if (holder is YouAvatarViewHolder) {
			// This holder takes no tutorial data and binds a default avatar whatever the item
			// holds.
			holder.bindDefaultAvatar()
		} else if (holder is TutorialDetailViewHolder) {
			holder.bindTutorial(tutorial)
		}
	}
}
