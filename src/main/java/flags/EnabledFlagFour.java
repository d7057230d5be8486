/*
 * Feature flag that is always on: isEnabled returns true unconditionally.
 */
package flags;

public final class EnabledFlagFour {
  public static boolean isEnabled() {
    return true;
  }
}
