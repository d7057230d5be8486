/*
 * Persists the leaderboard fragment's int mode across state saves: save writes it after the parent
 * injector's fields, and restore reads it back before delegating, skipping all work when no Bundle
 * is given.
 */
package com.obvirix.fragments;

import android.os.Bundle;

public class CustomContestLeaderBoardFragment$$Icepick<T extends com.obvirix.fragments.CustomContestLeaderBoardFragment> extends icepick.Injector.Object<T> {
  private static final java.util.Map<String, icepick.Bundler<?>> BUNDLERS = new java.util.HashMap<>();
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("com.obvirix.fragments.CustomContestLeaderBoardFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mode = H.getInt(state, "mode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // The "mode" key must match the one read in restore.
    H.putInt(state, "mode", target.mode);
  }
}
