/*
 * Sets build-type flags once, during class initialization, from a build type string that is fixed
 * here to release.
 */
package com.obvirix.util.functions;

public class BuildUtils {
  public static boolean isDebuggable;
  public static boolean isDevelopment;
  public static boolean isRelease;
  public static boolean isPublicBuild;
  public static boolean isStaging;

  static {
    String buildType = "release";
    // With release, only isRelease and isPublicBuild end up true; any unlisted value would throw
    // here and fail class initialization.
    switch (buildType) {
      case "debug":
        isDebuggable = true;
        isDevelopment = false;
        isRelease = false;
        isPublicBuild = false;
        isStaging = false;
        break;
      case "staging":
        isDebuggable = true;
        isDevelopment = false;
        isRelease = false;
        isPublicBuild = false;
        isStaging = true;
        break;
      case "beta":
        isDebuggable = false;
        isDevelopment = false;
        isRelease = false;
        isPublicBuild = true;
        isStaging = false;
        break;
      case "release":
        isDebuggable = false;
        isDevelopment = false;
        isRelease = true;
        isPublicBuild = true;
        isStaging = false;
        break;
      default:
        throw new IllegalStateException("no such build get " + buildType);
    }
  }

  public static boolean isDebugOrBeta() {
    // Compares string literals only, so with these values it always returns false, whatever the
    // flags above hold.
    return "release".equalsIgnoreCase("debug") || "release".equalsIgnoreCase(
        "beta");
  }

}
