// Stand-in for Answers (Fabric, not served): a named custom event.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
  final String name;

  public CustomEvent(String name) { this.name = name; }

  @Override public String toString() { return name + attributes; }
}
