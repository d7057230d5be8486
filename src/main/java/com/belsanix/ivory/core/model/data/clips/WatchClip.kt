package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as c_2
import rewards.WatchClipsRewardButtonState

/**
 * The button state is kept as a raw Int; use watchClipsRewardButtonState rather than reading the
 * number directly.
 */
data class WatchClip (
	
	@c_2("message")
	val message: String,
	@c_2("task_done_percentage")
	val taskDonePercentage: Int,
	@c_2("reward_button_status")
	val watchClipsRewardButtonStateValue: Int
){
	/**
	 * Computed on every access from the Int, so it always follows the current raw value.
	 */
	val watchClipsRewardButtonState: WatchClipsRewardButtonState
		get() {
			return WatchClipsRewardButtonState.fromValue(
				watchClipsRewardButtonStateValue
			)
		}
}
