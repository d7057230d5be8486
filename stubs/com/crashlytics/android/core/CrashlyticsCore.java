// Stand-in for Crashlytics' core (Fabric, not served): `a(msg)` logs a line, `a(throwable)` logs an exception, to logcat.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
  public void a(String msg) { Log.i("Crashlytics", msg); }

  public void a(Throwable error) { Log.e("Crashlytics", "non-fatal", error); }
}
