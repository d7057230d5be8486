// Stand-in for Answers (Fabric, not served): the session's event handler `b`, whose `a(...)` queues an event (to logcat).
package com.crashlytics.android.answers;

import android.util.Log;

public class SessionAnalyticsManager {
  public final Handler b = new Handler();

  public static class Handler {
    public void a(SessionEvent event, boolean sync, boolean flush) { Log.d("Answers", String.valueOf(event.event)); }
  }
}
