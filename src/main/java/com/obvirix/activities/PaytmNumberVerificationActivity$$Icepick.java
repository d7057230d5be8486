/*
 * Copies two long fields of a PaytmNumberVerificationActivity into a Bundle on save and back onto
 * the activity on restore, using the same keys both ways; the superclass injector handles its own
 * state too.
 */
package com.obvirix.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;
import icepick.Injector.Helper;

import java.util.HashMap;
import java.util.Map;

public class PaytmNumberVerificationActivity$$Icepick<T extends PaytmNumberVerificationActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * One static helper shared by all instances, built from the class-name string and the empty
   * bundler map.
   */
  private static final Helper H = new Helper("com.obvirix.activities.PaytmNumberVerificationActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, both fields keep their current values and the superclass restore is
    // skipped as well.
    if (state == null) {
      return;
    }
    target.mLastSmsSendTime = H.getLong(state, "mLastSmsSendTime");
    target.mRequestedAt = H.getLong(state, "mRequestedAt");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "mLastSmsSendTime", target.mLastSmsSendTime);
    H.putLong(state, "mRequestedAt", target.mRequestedAt);
  }
}
