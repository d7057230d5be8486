// Stand-in for Answers (Fabric, not served): `a(event)` wraps a custom event for the session's event queue.
package com.crashlytics.android.answers;

public class SessionEvent {
  public final AnswersEvent<?> event;

  private SessionEvent(AnswersEvent<?> event) { this.event = event; }

  public static SessionEvent a(CustomEvent event) { return new SessionEvent(event); }
}
