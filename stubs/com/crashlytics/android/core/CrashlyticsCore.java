// Stand-in for Crashlytics' core (Fabric, not served): `log(msg)` logs a line, `logException(throwable)` logs an exception, to logcat.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
  public void log(String msg) { Log.i("Crashlytics", msg); }

  public void logException(Throwable error) { Log.e("Crashlytics", "non-fatal", error); }
}
