/*
 * Feature flag that is always on: isEnabled returns true unconditionally.
 */
package flags;

public final class EnabledFlagOne {
  public static boolean isEnabled() {
    return true;
  }
}
