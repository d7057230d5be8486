// Stand-in for Answers (Fabric, not served): the analytics kit. `a` says it is disabled,
// `b` is its session manager; the log calls hand events to the session manager.
package com.crashlytics.android.answers;

import android.util.Log;
import io.fabric.sdk.android.Fabric;

public class Answers extends Fabric.Kit {
  private static final Answers INSTANCE = new Answers();
  public boolean a;
  public SessionAnalyticsManager b = new SessionAnalyticsManager();

  public static Answers getInstance() { return INSTANCE; }

  public static void a(String method) { Log.w("Answers", method + " ignored: Answers is disabled"); }

  private void log(AnswersEvent<?> event) { Log.d("Answers", String.valueOf(event)); }

  public void logCustom(CustomEvent event) { log(event); }

  public void logLogin(LoginEvent event) { log(event); }

  public void logSignUp(SignUpEvent event) { log(event); }
}
