/*
 * Saves the activity's answeredQuestions count into a Bundle and reads it back using Icepick's
 * Injector helper. In restore the count is read before the parent restore runs. In save the parent
 * writes first and the count is added after.
 */
package com.obvirix.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class GameActivity$$Icepick<T extends GameActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H =
      new Injector.Helper("com.obvirix.activities.GameActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the target keeps its current count and the
    // parent restore is skipped as well.
    if (state == null) {
      return;
    }
    target.answeredQuestions = H.getInt(state, "answeredQuestions");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "answeredQuestions", target.answeredQuestions);
  }
}
