// Stand-in for Crashlytics (Fabric, not served): a crash-report kit. `getInstance()` is its instance,
// `core` its core, which writes what it is given to logcat.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;
import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {
  private static final Crashlytics INSTANCE = new Crashlytics();
  public final CrashlyticsCore core = new CrashlyticsCore();

  public static Crashlytics getInstance() { return INSTANCE; }
}
