/*
 * Binds the filter screen's layout, made of a close button, a list and a title. inflate builds the
 * view tree from activity_filter and passes the new root to bind. bind finds the three children by
 * id and throws a NullPointerException naming the first one that is absent. The single-argument
 * inflate covers the detached case: the view comes back unattached to any parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class FilterActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeFilter;

  @NonNull
  public final RecyclerView filterList;

  @NonNull
  public final AlitaTextView titleText;

  public FilterActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeFilter, @NonNull RecyclerView filterList,
      @NonNull AlitaTextView titleText) {
    this.rootView = rootView;
    this.closeFilter = closeFilter;
    this.filterList = filterList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so no parent generates layout params for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent's layout params still apply
    // to the root, and bind receives the inflated root rather than the parent. Attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_filter, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent would throw here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.closeFilter;
      ImageButton closeFilter = ViewBindings.findChildViewById(rootView, id);
      if (closeFilter == null) {
        break missingId;
      }

      id = R.id.filterRV;
      // The list field is filterList but the layout id is filterRV.
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = R.id.titleText;
      AlitaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FilterActivityBinding((RelativeLayout) rootView, closeFilter, filterList,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
