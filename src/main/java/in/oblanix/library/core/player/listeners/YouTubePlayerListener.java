package in.oblanix.library.core.player.listeners;

/** Listener of YouTubePlayer events. */
public interface YouTubePlayerListener {
}
