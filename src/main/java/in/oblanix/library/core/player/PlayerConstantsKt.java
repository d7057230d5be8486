/*
 * Maps a playback-rate enum constant to its float speed multiplier for the player.
 */
package in.oblanix.library.core.player;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerConstantsKt {
   /**
    * Converts a [PlaybackRate] object to [Float].
    */
   public static final float toFloat(PlayerConstants.PlaybackRate $this$toFloat) {
      // Throws before the switch when the receiver is null.
      Intrinsics.checkNotNullParameter($this$toFloat, "$this$toFloat");
      float rate;
      switch($this$toFloat) {
      // UNKNOWN falls through to normal speed, 1.0.
      case UNKNOWN:
      case RATE_1:
         rate = 1.0F;
         break;
      case RATE_0_25:
         rate = 0.25F;
         break;
      case RATE_0_5:
         rate = 0.5F;
         break;
      case RATE_1_5:
         rate = 1.5F;
         break;
      case RATE_2:
         rate = 2.0F;
         break;
      // Reached only by a constant added to the enum but not mapped here.
      default:
         throw new NoWhenBranchMatchedException();
      }

      return rate;
   }
}
