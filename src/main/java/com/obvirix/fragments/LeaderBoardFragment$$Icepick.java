/*
 * Copies the fragment's int field mode into an Android Bundle on save and back out on restore,
 * using the shared Icepick Helper under the key "mode"; both methods also run the superclass's
 * save or restore.
 */
package com.obvirix.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector.Helper;
import icepick.Injector.Object;

import java.util.HashMap;
import java.util.Map;

public class LeaderBoardFragment$$Icepick<T extends LeaderBoardFragment> extends Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final String H = "com.obvirix.fragments.LeaderBoardFragment$$Icepick.";
  private static final Helper helper = new Helper(H, BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // A null bundle skips restoring entirely, so neither mode nor any superclass state is touched.
    if (state == null) {
      return;
    }
    target.mode = helper.getInt(state, "mode");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    // Must use the same key, "mode", that restore reads.
    helper.putInt(state, "mode", target.mode);
  }
}
