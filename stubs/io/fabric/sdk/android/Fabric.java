// Stand-in for Fabric (io.fabric.sdk.android, not served): the crash/analytics kit host. `with` keeps the kits,
// `a()` is its logger (obfuscated getLogger), which writes to logcat.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
  private static final Fabric INSTANCE = new Fabric();
  private final Logger logger = new Logger();

  public static class Kit {}

  public static class Logger {
    public void a(String tag, String msg) { Log.d(tag, msg); }
  }

  public static Fabric with(Context context, Kit... kits) { return INSTANCE; }

  public static Logger a() { return INSTANCE.logger; }
}
