/*
 * Maps the in-app purchase layout, whose FrameLayout root also serves as iapContainer, to sixteen
 * typed view fields plus the root. These cover a loading overlay, a diamonds area, an empty-state
 * panel with title and description, a toolbar card with back button, title, banner, diamond icon
 * and value, a purchases text, and a RecyclerView with its wrapper. inflate builds the view tree
 * and hands it to bind. bind resolves fifteen children by id in a fixed order, takes the root
 * itself for the container, and stops at the first absent child with a NullPointerException naming
 * that id. Every field is final and set once, so an instance always refers to one inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class FragmentIapBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. Its concrete type is fixed by the FrameLayout
   * cast in bind.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout diamondLoadingView;

  @NonNull
  public final ConstraintLayout diamondsLayout;

  @NonNull
  public final TextView emptyDiamondErrorDesc;

  @NonNull
  public final TextView emptyDiamondErrorTitle;

  @NonNull
  public final RelativeLayout emptyDiamondView;

  @NonNull
  public final ImageView iapBackButton;

  @NonNull
  public final AppCompatImageView iapBanner;

  @NonNull
  public final TextView iapDiamondValue;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for a
   * child with this id.
   */
  @NonNull
  public final FrameLayout iapContainer;

  @NonNull
  public final TextView iapTitle;

  @NonNull
  public final CardView iapToolBar;

  @NonNull
  public final ImageView ivDiamond;

  @NonNull
  public final TextView latestPurchasesMarque;

  @NonNull
  public final LinearLayout llToolbarWithContent;

  @NonNull
  public final RecyclerView productRV;

  @NonNull
  public final LinearLayout productsView;

  /**
   * Stores each argument as given without checking it. bind is the path that verifies every view
   * was found before calling this.
   */
  public FragmentIapBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout diamondLoadingView, @NonNull ConstraintLayout diamondsLayout,
      @NonNull TextView emptyDiamondErrorDesc, @NonNull TextView emptyDiamondErrorTitle,
      @NonNull RelativeLayout emptyDiamondView, @NonNull ImageView iapBackButton,
      @NonNull AppCompatImageView iapBanner, @NonNull TextView iapDiamondValue,
      @NonNull FrameLayout iapContainer, @NonNull TextView iapTitle, @NonNull CardView iapToolBar,
      @NonNull ImageView ivDiamond, @NonNull TextView latestPurchasesMarque,
      @NonNull LinearLayout llToolbarWithContent, @NonNull RecyclerView productRV,
      @NonNull LinearLayout productsView) {
    this.rootView = rootView;
    this.diamondLoadingView = diamondLoadingView;
    this.diamondsLayout = diamondsLayout;
    this.emptyDiamondErrorDesc = emptyDiamondErrorDesc;
    this.emptyDiamondErrorTitle = emptyDiamondErrorTitle;
    this.emptyDiamondView = emptyDiamondView;
    this.iapBackButton = iapBackButton;
    this.iapBanner = iapBanner;
    this.iapDiamondValue = iapDiamondValue;
    this.iapContainer = iapContainer;
    this.iapTitle = iapTitle;
    this.iapToolBar = iapToolBar;
    this.ivDiamond = ivDiamond;
    this.latestPurchasesMarque = latestPurchasesMarque;
    this.llToolbarWithContent = llToolbarWithContent;
    this.productRV = productRV;
    this.productsView = productsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent's layout parameters while returning the fragment root rather than
    // parent. A true attachToParent with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_iap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIapBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces sixteen nested ifs. Any null lookup breaks out with id still set
    // to the failing id, and only full success returns from inside the block.
    missingId: {
      id = R.id.diamondLoadingView;
      FrameLayout diamondLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (diamondLoadingView == null) {
        break missingId;
      }

      id = R.id.diamondsLayout;
      ConstraintLayout diamondsLayout = ViewBindings.findChildViewById(rootView, id);
      if (diamondsLayout == null) {
        break missingId;
      }

      id = R.id.emptyDiamondErrorDesc;
      TextView emptyDiamondErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyDiamondErrorDesc == null) {
        break missingId;
      }

      id = R.id.emptyDiamondErrorTitle;
      TextView emptyDiamondErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyDiamondErrorTitle == null) {
        break missingId;
      }

      id = R.id.emptyDiamondView;
      RelativeLayout emptyDiamondView = ViewBindings.findChildViewById(rootView, id);
      if (emptyDiamondView == null) {
        break missingId;
      }

      id = R.id.iapBackButton;
      ImageView iapBackButton = ViewBindings.findChildViewById(rootView, id);
      if (iapBackButton == null) {
        break missingId;
      }

      id = R.id.iapBanner;
      AppCompatImageView iapBanner = ViewBindings.findChildViewById(rootView, id);
      if (iapBanner == null) {
        break missingId;
      }

      id = R.id.iapDiamondValue;
      TextView iapDiamondValue = ViewBindings.findChildViewById(rootView, id);
      if (iapDiamondValue == null) {
        break missingId;
      }

      // findChildViewById looks only below the view it is given and never matches that view
      // itself, so the container that is the root has to be taken directly. It cannot be null, so
      // it gets no check.
      FrameLayout iapContainer = (FrameLayout) rootView;

      id = R.id.iapTitle;
      TextView iapTitle = ViewBindings.findChildViewById(rootView, id);
      if (iapTitle == null) {
        break missingId;
      }

      id = R.id.iapToolBar;
      CardView iapToolBar = ViewBindings.findChildViewById(rootView, id);
      if (iapToolBar == null) {
        break missingId;
      }

      id = R.id.ivDiamond;
      ImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamond == null) {
        break missingId;
      }

      id = R.id.latestPurchasesMarque;
      TextView latestPurchasesMarque = ViewBindings.findChildViewById(rootView, id);
      if (latestPurchasesMarque == null) {
        break missingId;
      }

      id = R.id.llToolbarWithContent;
      LinearLayout llToolbarWithContent = ViewBindings.findChildViewById(rootView, id);
      if (llToolbarWithContent == null) {
        break missingId;
      }

      // The RecyclerView lookup is checked like any other view. Its adapter and layout manager are
      // left for the caller to set after bind returns.
      id = R.id.productRV;
      RecyclerView productRV = ViewBindings.findChildViewById(rootView, id);
      if (productRV == null) {
        break missingId;
      }

      id = R.id.productsView;
      LinearLayout productsView = ViewBindings.findChildViewById(rootView, id);
      if (productsView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup has passed, and throws
      // ClassCastException if bind was handed a root of another type.
      return new FragmentIapBinding((FrameLayout) rootView, diamondLoadingView, diamondsLayout,
          emptyDiamondErrorDesc, emptyDiamondErrorTitle, emptyDiamondView, iapBackButton, iapBanner,
          iapDiamondValue, iapContainer, iapTitle, iapToolBar, ivDiamond, latestPurchasesMarque,
          llToolbarWithContent, productRV, productsView);
    }
    // Reached only through a break. getResourceName turns the int id into a readable resource name
    // for the message; an id unknown to these resources would instead throw
    // Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
