/*
 * Writes the fragment's layout int and its Serializable contest rule into a Bundle and reads them
 * back, with the parent injector handling fields declared higher up.
 */
package com.obvirix.fragments;

import android.os.Bundle;

/**
 * Saves and restores mCurrentLayout and contestRule under keys prefixed with this class name.
 */
public class ContestRuleFragment$$Icepick<T extends com.obvirix.fragments.ContestRuleFragment> extends icepick.Injector.Object<T> {
  private static final java.util.Map<String, icepick.Bundler<?>> BUNDLERS = new java.util.HashMap<>();
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("com.obvirix.fragments.ContestRuleFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mCurrentLayout = H.getInt(state, "mCurrentLayout");
    // Each key must match the one written in save, since the helper looks values up by name under
    // the shared prefix.
    target.contestRule = H.getSerializable(state, "contestRule");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mCurrentLayout", target.mCurrentLayout);
    H.putSerializable(state, "contestRule", target.contestRule);
  }
}
