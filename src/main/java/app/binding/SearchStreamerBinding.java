/*
 * Binds the item_search_streamer layout, a FrameLayout root with one required Button. Callers
 * either inflate it through inflate or call bind on an existing root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class SearchStreamerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button searchButton;

  public SearchStreamerBinding(@NonNull FrameLayout rootView, @NonNull Button searchButton) {
    this.rootView = rootView;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchStreamerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added to parent before bind checks for the button,
    // so a failed bind leaves it attached.
    View root = inflater.inflate(R.layout.item_search_streamer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchStreamerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button's id is searchBtn while the field is searchButton. The thrown message, the only
      // one this bind can produce, names searchBtn.
      id = R.id.searchBtn;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      return new SearchStreamerBinding((FrameLayout) rootView, searchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
