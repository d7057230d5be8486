/*
 * Binds the rewards_section_item layout, whose LinearLayout root contains a RecyclerView, a
 * RelativeLayout, an AppCompatTextView, an AlitaTextView and an AppCompatImageView. inflate builds
 * and optionally attaches the root, then calls bind, which resolves those five children by id. The
 * root is exposed twice, as rootView and as container, so both fields refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class RewardsSectionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView horizontalRecyclerView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final AppCompatTextView sectionTitle;

  @NonNull
  public final AlitaTextView viewMore;

  @NonNull
  public final AppCompatImageView viewMoreImage;

  public RewardsSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView horizontalRecyclerView, @NonNull LinearLayout container,
      @NonNull RelativeLayout titleLayout, @NonNull AppCompatTextView sectionTitle,
      @NonNull AlitaTextView viewMore, @NonNull AppCompatImageView viewMoreImage) {
    this.rootView = rootView;
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.container = container;
    this.titleLayout = titleLayout;
    this.sectionTitle = sectionTitle;
    this.viewMore = viewMore;
    this.viewMoreImage = viewMoreImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rewards_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsSectionItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.horizontalRecyclerView;
      RecyclerView horizontalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      // container is not looked up: it is the root itself cast to LinearLayout, so it cannot be
      // missing. A root of another type throws ClassCastException here, before the remaining
      // lookups run.
      LinearLayout container = (LinearLayout) rootView;

      // The RelativeLayout is found under rlTitle and stored as titleLayout. Error messages use
      // the rlTitle resource name.
      id = R.id.rlTitle;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      AppCompatTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.viewMore;
      // The view under viewMore must be an AlitaTextView. A plain TextView there makes this
      // assignment throw ClassCastException instead of breaking out.
      AlitaTextView viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      id = R.id.viewMoreImage;
      AppCompatImageView viewMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreImage == null) {
        break missingId;
      }

      // rootView and container receive the same object, so either field reaches the root.
      return new RewardsSectionItemBinding((LinearLayout) rootView, horizontalRecyclerView,
          container, titleLayout, sectionTitle, viewMore, viewMoreImage);
    }
    // A missing horizontalRecyclerView is reported ahead of any other, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
