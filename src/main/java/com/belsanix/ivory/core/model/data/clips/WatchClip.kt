/*
 * Models a watched-clip result with a message, completion percentage and raw button-state integer,
 * which is exposed as a typed state.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName
import rewards.WatchClipsRewardButtonState

data class WatchClip (
	
	@SerializedName("message")
	val message: String,
	@SerializedName("task_done_percentage")
	val taskDonePercentage: Int,
	@SerializedName("reward_button_status")
	val watchClipsRewardButtonStateValue: Int
){
	/**
	 * Has no backing field, so Gson ignores it and each read converts the raw integer.
	 */
	val watchClipsRewardButtonState: WatchClipsRewardButtonState
		get() {
			return WatchClipsRewardButtonState.fromValue(
				watchClipsRewardButtonStateValue
			)
		}
}
