/*
 * Saves the fragment's two boolean flags into an Android Bundle and restores them from it via
 * Icepick.
 */
package com.obvirix.ui.setup;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SelectAccountFragment$$Icepick<T extends com.obvirix.ui.setup.SelectAccountFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * Holds the key prefix used together with each field name below.
   */
  private static final Injector.Helper H = new Injector.Helper("com.obvirix.ui.setup.SelectAccountFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, both fields keep their current values.
    if (state == null) {
      return;
    }
    target.mIsFormValid = H.getBoolean(state, "mIsFormValid");
    target.isRegisterMode = H.getBoolean(state, "isRegisterMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // Keys must match the names restore reads back.
    H.putBoolean(state, "mIsFormValid", target.mIsFormValid);
    H.putBoolean(state, "isRegisterMode", target.isRegisterMode);
  }
}
