// Stand-in for Answers (Fabric, not served): an analytics event with custom attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
  final Map<String, Object> attributes = new LinkedHashMap<>();

  @SuppressWarnings("unchecked")
  public T putCustomAttribute(String key, String value) {
    attributes.put(key, value);
    return (T) this;
  }

  @Override public String toString() { return getClass().getSimpleName() + attributes; }
}
