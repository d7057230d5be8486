// Stand-in for Fabric (io.fabric.sdk.android, not served): the crash/analytics kit host. `with` keeps the kits,
// `getLogger()` is its logger, which writes to logcat.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
  private static final Fabric INSTANCE = new Fabric();
  private final Logger logger = new Logger();

  public static class Kit {}

  public static class Logger {
    public void d(String tag, String msg) { Log.d(tag, msg); }
  }

  public static Fabric with(Context context, Kit... kits) { return INSTANCE; }

  public static Logger getLogger() { return INSTANCE.logger; }
}
