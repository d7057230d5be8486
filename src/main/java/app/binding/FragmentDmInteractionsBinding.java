/*
 * Collects the views of a direct-message interactions screen into final, typed fields, among them
 * a TabLayout and a ViewPager2. inflate builds the layout and passes its root to bind. bind looks
 * up each required child by id in a set order. It either returns a binding whose root is the
 * ConstraintLayout or throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.showtimeapp.R;

public final class FragmentDmInteractionsBinding implements ViewBinding {
  /**
   * The root given to bind, typed as ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout dmContainer;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final TextView publicRequestText;

  @NonNull
  public final TextView requestDiamondBtn;

  @NonNull
  public final RelativeLayout requestDiamondLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Unlike the other fields, this one is looked up with an id from com.hbb20.R rather than the
   * app's own ids.
   */
  @NonNull
  public final TextView title;

  /**
   * Declared as a CardView, so the view carrying R.id.toolbar must be a CardView; a view of
   * another class fails with a ClassCastException at the assignment in bind.
   */
  @NonNull
  public final CardView toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentDmInteractionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull FrameLayout dmContainer, @NonNull ImageView moreBtn,
      @NonNull TextView publicRequestText, @NonNull TextView requestDiamondBtn,
      @NonNull RelativeLayout requestDiamondLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView title, @NonNull CardView toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dmContainer = dmContainer;
    this.moreBtn = moreBtn;
    this.publicRequestText = publicRequestText;
    this.requestDiamondBtn = requestDiamondBtn;
    this.requestDiamondLayout = requestDiamondLayout;
    this.tabLayout = tabLayout;
    this.title = title;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDmInteractionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so parent contributes layout
    // parameters; attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_dm_interactions, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, since addView is called on parent
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDmInteractionsBinding bind(@NonNull View rootView) {
    // id outlives the labeled block, so the failing id is still known after a break.
    int id;
    // Lookups run in field order; the first null result breaks out with id set to that view's id,
    // and the later lookups are skipped.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.dmContainer;
      FrameLayout dmContainer = ViewBindings.findChildViewById(rootView, id);
      if (dmContainer == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.publicRequestText;
      TextView publicRequestText = ViewBindings.findChildViewById(rootView, id);
      if (publicRequestText == null) {
        break missingId;
      }

      id = R.id.requestDiamondBtn;
      TextView requestDiamondBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestDiamondBtn == null) {
        break missingId;
      }

      id = R.id.requestDiamondLayout;
      RelativeLayout requestDiamondLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestDiamondLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.hbb20.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CardView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the cast requires a ConstraintLayout root.
      return new FragmentDmInteractionsBinding((ConstraintLayout) rootView, backButton, dmContainer,
          moreBtn, publicRequestText, requestDiamondBtn, requestDiamondLayout, tabLayout, title,
          toolbar, viewPager);
    }
    // getResourceName converts the integer id into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
