/*
 * Copies the two long fields of a PhoneNumberVerificationActivity into a Bundle on save and back
 * out on restore, using Icepick's helper with keys prefixed by this class name; the super calls
 * cover fields declared higher in the hierarchy.
 */
package com.obvirix.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberVerificationActivity$$Icepick<T extends PhoneNumberVerificationActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.obvirix.activities.PhoneNumberVerificationActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved bundle, the fields keep their current values and the superclass restore is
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
