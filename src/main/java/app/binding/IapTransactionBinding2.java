/*
 * Gathers typed references to five descendants of a LinearLayout root, each located through a
 * resource id. bind resolves them one by one in a fixed order and casts each to its widget type.
 * Only when all five exist does it build the binding with the cast root; otherwise it throws with
 * the resource name of the first id not found. getRoot returns the root that bind was given.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IapTransactionBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView diamondValue;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CardView toolBar;

  public IapTransactionBinding2(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView diamondValue, @NonNull ViewPager pager, @NonNull TabLayout tabLayout,
      @NonNull CardView toolBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.diamondValue = diamondValue;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must really be a LinearLayout, because it is cast only after all five lookups
   * succeed. A view found under one of these ids but of another class fails with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static IapTransactionBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // These ids carry an iapTransaction prefix that the fields drop, so backButton is filled
      // from iapTransactionBackButton, and so on. A failure message shows the resource name, not
      // the field name.
      id = R.id.iapTransactionBackButton;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iapTransactionDiamondValue;
      TextView diamondValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (diamondValue == null) {
        break missingId;
      }

      id = R.id.iapTransactionPager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.iapTransactionTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.iapTransactionToolBar;
      CardView toolBar = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new IapTransactionBinding2((LinearLayout) rootView, backButton, diamondValue, pager,
          tabLayout, toolBar);
    }
    // Because id keeps its last assigned value on break, the name reported is that of the first
    // absent view. If pager and toolBar were both missing, only pager would be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
