/*
 * Callback that delivers ModeratedResult outcomes for a feed clip by position, or for a profile
 * clip by id, index and number.
 */
package app.callback

import com.belsanix.ivory.core.model.data.clips.ModeratedResult

interface ModerationListener {
    fun onClipModerated(clip: ModeratedResult, clipPosition: Int)
    fun onProfileClipModerated(clipId: String, index: Int, profileClips: ModeratedResult, clipNumber: Int)
}
