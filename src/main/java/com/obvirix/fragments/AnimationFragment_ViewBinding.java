/*
 * ButterKnife binding that finds the fragment's four image slots in the inflated view and later
 * clears them. Optional lookups return null when an id is absent rather than failing, which is
 * what lets one fragment serve layouts with fewer slots.
 */
package com.obvirix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class AnimationFragment_ViewBinding implements Unbinder {
  private AnimationFragment target;

  @UiThread
  public AnimationFragment_ViewBinding(AnimationFragment target, View source) {
    this.target = target;

    target.s1ImgView = Utils.findOptionalViewAsType(source, R.id.s1img, "field 's1ImgView'", ImageView.class);
    target.s2ImgView = Utils.findOptionalViewAsType(source, R.id.s2img, "field 's2ImgView'", ImageView.class);
    target.s3ImgView = Utils.findOptionalViewAsType(source, R.id.s3img, "field 's3ImgView'", ImageView.class);
    target.s4ImgView = Utils.findOptionalViewAsType(source, R.id.s4img, "field 's4ImgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind hits the guard above and throws.
    this.target = null;

    target.s1ImgView = null;
    target.s2ImgView = null;
    target.s3ImgView = null;
    target.s4ImgView = null;
  }
}
