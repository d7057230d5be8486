package in.oblanix.library.core.player;

/** Values of the YouTube player. */
public class PlayerConstants {

    public enum PlaybackRate { UNKNOWN, RATE_0_25, RATE_0_5, RATE_1, RATE_1_5, RATE_2 }

    public enum PlaybackQuality { UNKNOWN }
}
