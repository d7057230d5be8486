package in.oblanix.library.core.player;

import in.oblanix.library.core.player.listeners.YouTubePlayerListener;

/**
 * An interface exposing public methods of the YouTube player.
 */
public interface YouTubePlayer {
   /**
    * Registers a listener for player events; the meaning of the boolean result is left to each
    * implementation.
    */
   boolean addListener(YouTubePlayerListener listener);

   /**
    * Unregisters a listener that was passed to addListener.
    */
   boolean removeListener(YouTubePlayerListener listener);

   /**
    * Loads a video.
    *
    * @param videoId        The videoId of the YouTube video.
    * @param startSeconds   The time from which the video should start playing.
    */
   void loadVideo(String videoId, float startSeconds);

   /**
    * Cues a video.
    *
    * @param videoId        The videoId of the YouTube video.
    * @param startSeconds   The time from which the video should start playing.
    */
   void cueVideo(String videoId, float startSeconds);

   /**
    * Plays the currently loaded video.
    */
   void play();

   /**
    * Pauses the currently playing video.
    */
   void pause();

   /**
    * Mutes the player.
    */
   void mute();

   /**
    * Un-mutes the player.
    */
   void unMute();

   /**
    * Sets the volume of the player.
    *
    * @param volumePercent The volume of the player.
    */
   void setVolume(int volumePercent);

   /**
    * Seeks to a certain time in seconds on the player.
    *
    * @param time Time to seek to, in seconds.
    */
   void seekTo(float time);

   /**
    * Sets the playback rate of the video that is currently playing in the player.
    *
    * @param playbackRate The updated playback rate.
    */
   void setPlaybackRate(PlayerConstants.PlaybackRate playbackRate);

   /**
    * Sets the playback quality of the video that is currently playing in the player.
    *
    * @param playbackQuality The updated playback quality.
    */
   void setPlaybackQuality(PlayerConstants.PlaybackQuality playbackQuality);
}
