package com.belsanix.trivia.view.activities

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import lib.app.core.common.logging.Logger
import lib.app.core.common.model.game.GameStatus

class LiveGameActivity
{
	// Each listener carries the stream uid and session it was built for, so its callbacks can tell
	// whether they still belong to the current contest stream.
	private inner class PlayerEventListener2(
		val streamUid: String,
		val session: String
	) : Player.EventListener
	{
		override fun onPlayerError(error: ExoPlaybackException)
		{
			logDebug("onPlayerError Dash ${error.message} with status ${gameContest.gameStatus}")
			// Once the game is over, a player error only hides the video dialog. Otherwise the
			// activity clears the uid and finishes after one second.
			if (gameContest.gameStatus == GameStatus.OVER)
			{
				mVideoDialog.hideView()
			}
			else
			{
				runAfterSeconds(1, "playerSetup") { clearUidAndFinish() }
			}
		}

		override fun onPlayerStateChanged(
			playWhenReady: Boolean,
			playbackState: Int
		)
		{
			if (isFinishing)
			{
				return
			}
			Logger.log(
				"LiveGame",
				"state changed $playbackState"
			)
			// The loader is updated a moment after the state change.
			mVideoViewLoader.postDelayed(
				{
					if (isFinishing || !mAppsPreference.isLoggedIn)
					{
						return@postDelayed
					}
					// Buffering that follows a state other than idle or buffering means playback
					// stalled. It retries only while this stream is the current contest's and the
					// game is live or started.
					if (playbackState == Player.STATE_BUFFERING)
					{
						if (mLastPlayBackState != Player.STATE_IDLE &&
							mLastPlayBackState != Player.STATE_BUFFERING
						)
						{
							if (gameContest.uid?.equals(
									streamUid,
									true
								) != true || (gameContest.gameStatus != GameStatus.LIVE && gameContest.gameStatus != GameStatus.STARTED)
							)
							{
								showEndScreen()
							}
							else
							{
								Logger.log(
									"LiveGame",
									"retrying playback"
								)
								retryPlayback()
							}
						}
						else if (session == mStreamSession)
						{
							mVideoViewLoader.show()
						}
					}
					else if (playbackState == Player.STATE_READY || mLastPlayBackState == Player.STATE_IDLE)
					{
						mVideoViewLoader.hide()
					}
					// This is updated inside the delayed block, so each check compares against the
					// previous delayed state.
					mLastPlayBackState = playbackState
				},
				200
			)
			if (playbackState == Player.STATE_ENDED)
			{
				Logger.log(
					"LiveGame",
					"Stream ended"
				)
				// The stream of the current contest ended while the game is still running.
				if (streamUid.equals(
						gameContest.uid,
						true
					) && gameContest.gameStatus != GameStatus.OVER
				)
				{
					Logger.log(
						"LiveGame",
						"ending stream"
					)
					runAfterSeconds(1, "streamEnd") { clearUidAndFinish() }
				}
				else
				{
					Logger.log(
						"LiveGame",
						"contest ended 1298"
					)
					showEndScreen()
				}
			}
		}

		override fun onTracksChanged(
			trackGroups: TrackGroupArray,
			trackSelections: TrackSelectionArray
		)
		{
			retryPlayback()
		}
	}

	private inner class ContestStatusAction(private val status: ContestStatus) : (() -> Any?)
	{
		override fun invoke()
		{
			applyUserStatus()
		}

		fun applyUserStatus()
		{
			setStatusThen(status) {
				showStreamStatus(status.userContestStatus!!.userStatus)
			}
		}
	}
}
