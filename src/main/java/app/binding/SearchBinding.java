/*
 * Gives typed access to a search screen. Its LinearLayout root holds a search bar in a CardView,
 * clear and back images, a tabbed ViewPager2, a FrameLayout container, and a trending strip
 * holding a CategoryTagView. bind takes an already inflated view and resolves the nine children by
 * id in order. It throws at the first one it cannot find, naming it. Otherwise it casts the root
 * and returns the binding.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.showtimeapp.R;

public final class SearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView searchBackButton;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final ViewPager2 searchPager;

  @NonNull
  public final TabLayout searchTabLayout;

  @NonNull
  public final CardView searchWrapper;

  @NonNull
  public final LinearLayout trendingSearchStrip;

  @NonNull
  public final CategoryTagView trendingTagView;

  public SearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearSearch,
      @NonNull FrameLayout container, @NonNull ImageView searchBackButton,
      @NonNull EditText searchBar, @NonNull ViewPager2 searchPager,
      @NonNull TabLayout searchTabLayout, @NonNull CardView searchWrapper,
      @NonNull LinearLayout trendingSearchStrip, @NonNull CategoryTagView trendingTagView) {
    this.rootView = rootView;
    this.clearSearch = clearSearch;
    this.container = container;
    this.searchBackButton = searchBackButton;
    this.searchBar = searchBar;
    this.searchPager = searchPager;
    this.searchTabLayout = searchTabLayout;
    this.searchWrapper = searchWrapper;
    this.trendingSearchStrip = trendingSearchStrip;
    this.trendingTagView = trendingTagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups stop at the first absent view. A layout lacking both searchBar and trendingTagView
   * reports only searchBar, and trendingTagView is named only once searchBar is present.
   */
  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.clearSearch;
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      // This id comes from com.dorvero.ng's R class, not the app's. The layout must use that id, or
      // bind reports it as missing.
      id = com.dorvero.ng.R.id.container;
      // The variable's type fixes the generic return type. A view with this id that is not a
      // FrameLayout throws ClassCastException here instead of reaching the missing-id report.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.searchBackButton;
      ImageView searchBackButton = ViewBindings.findChildViewById(rootView, id);
      if (searchBackButton == null) {
        break missingId;
      }

      id = R.id.searchBar;
      EditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchPager;
      ViewPager2 searchPager = ViewBindings.findChildViewById(rootView, id);
      if (searchPager == null) {
        break missingId;
      }

      id = R.id.searchTabLayout;
      TabLayout searchTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTabLayout == null) {
        break missingId;
      }

      id = R.id.searchWrapper;
      CardView searchWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchWrapper == null) {
        break missingId;
      }

      id = R.id.trendingSearchStrip;
      LinearLayout trendingSearchStrip = ViewBindings.findChildViewById(rootView, id);
      if (trendingSearchStrip == null) {
        break missingId;
      }

      id = R.id.trendingTagView;
      CategoryTagView trendingTagView = ViewBindings.findChildViewById(rootView, id);
      if (trendingTagView == null) {
        break missingId;
      }

      // The root is cast after all nine lookups succeed. A root that is not a LinearLayout raises
      // ClassCastException rather than the missing-view exception.
      return new SearchBinding((LinearLayout) rootView, clearSearch, container, searchBackButton,
          searchBar, searchPager, searchTabLayout, searchWrapper, trendingSearchStrip,
          trendingTagView);
    }
    // The name is resolved through rootView's resources from the id that failed, whichever
    // package's R class it came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
