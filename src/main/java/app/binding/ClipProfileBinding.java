/*
 * Holds typed references to the views of the fragment_clip_profile layout: a ConstraintLayout
 * root, a frame, a tab layout, two text views and a linear layout. Callers either use inflate,
 * which builds the layout and passes it to bind, or call bind on a root that already exists. bind
 * finds each required child by id and throws if any is absent, so a returned binding has every
 * field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.showtimeapp.R;

public final class ClipProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout clipsFrame;

  @NonNull
  public final TabLayout clipsTabLayout;

  @NonNull
  public final TextView liveTv;

  @NonNull
  public final TextView pendingTv;

  @NonNull
  public final LinearLayout tabMain;

  public ClipProfileBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout clipsFrame,
      @NonNull TabLayout clipsTabLayout, @NonNull TextView liveTv, @NonNull TextView pendingTv,
      @NonNull LinearLayout tabMain) {
    this.rootView = rootView;
    this.clipsFrame = clipsFrame;
    this.clipsTabLayout = clipsTabLayout;
    this.liveTv = liveTv;
    this.pendingTv = pendingTv;
    this.tabMain = tabMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipProfileBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation passes false so that the parent can still supply layout parameters while the root
    // stays detached. It is added below only on request. If attachToParent is true, parent must
    // not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_clip_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClipProfileBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clipsFrame;
      FrameLayout clipsFrame = ViewBindings.findChildViewById(rootView, id);
      if (clipsFrame == null) {
        break missingId;
      }

      id = R.id.clipsTabLayout;
      TabLayout clipsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (clipsTabLayout == null) {
        break missingId;
      }

      id = R.id.liveTv;
      TextView liveTv = ViewBindings.findChildViewById(rootView, id);
      if (liveTv == null) {
        break missingId;
      }

      id = R.id.pendingTv;
      TextView pendingTv = ViewBindings.findChildViewById(rootView, id);
      if (pendingTv == null) {
        break missingId;
      }

      id = R.id.tabMain;
      LinearLayout tabMain = ViewBindings.findChildViewById(rootView, id);
      if (tabMain == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeed. The cast throws ClassCastException if
      // the root view is not a ConstraintLayout.
      return new ClipProfileBinding((ConstraintLayout) rootView, clipsFrame, clipsTabLayout, liveTv,
          pendingTv, tabMain);
    }
    // id still holds the first failing lookup, so when several views are absent only the earliest
    // in check order is named. getResourceName turns that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
