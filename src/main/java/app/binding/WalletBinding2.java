/*
 * Gives typed access to the fragment_wallet layout, whose root is a SwipeRefreshLayout holding
 * announcement, buy-diamonds and transaction sections with two RecyclerViews. inflate builds the
 * layout and calls bind. bind resolves ten children by id in order and throws at the first one it
 * cannot find, naming it. Otherwise it returns a binding whose rootView and swipeLayout are the
 * same root object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class WalletBinding2 implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView announcementBanner;

  @NonNull
  public final FrameLayout announcementLayout;

  @NonNull
  public final ConstraintLayout buyDiamondsCta;

  @NonNull
  public final FrameLayout buyDiamondsLayout;

  @NonNull
  public final TextView diamondValue;

  @NonNull
  public final RecyclerView giftTransactionsRV;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout transactionLayout;

  @NonNull
  public final TextView viewTransactions;

  @NonNull
  public final RecyclerView walletRV;

  /**
   * The same object as rootView, because both come from the single cast of the root in bind.
   * Refresh state set through either one acts on one view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  public WalletBinding2(@NonNull SwipeRefreshLayout rootView, @NonNull TextView announcementBanner,
      @NonNull FrameLayout announcementLayout, @NonNull ConstraintLayout buyDiamondsCta,
      @NonNull FrameLayout buyDiamondsLayout, @NonNull TextView diamondValue,
      @NonNull RecyclerView giftTransactionsRV, @NonNull TextView title,
      @NonNull RelativeLayout transactionLayout, @NonNull TextView viewTransactions,
      @NonNull RecyclerView walletRV, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.announcementBanner = announcementBanner;
    this.announcementLayout = announcementLayout;
    this.buyDiamondsCta = buyDiamondsCta;
    this.buyDiamondsLayout = buyDiamondsLayout;
    this.diamondValue = diamondValue;
    this.giftTransactionsRV = giftTransactionsRV;
    this.title = title;
    this.transactionLayout = transactionLayout;
    this.viewTransactions = viewTransactions;
    this.walletRV = walletRV;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; when attachToParent is true,
   * parent.addView is called on it directly.
   */
  @NonNull
  public static WalletBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the SwipeRefreshLayout root itself for bind, with layout params taken
    // from parent when given. Attaching is done by hand only when asked.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.announcementBanner;
      TextView announcementBanner = ViewBindings.findChildViewById(rootView, id);
      if (announcementBanner == null) {
        break missingId;
      }

      id = R.id.announcementLayout;
      FrameLayout announcementLayout = ViewBindings.findChildViewById(rootView, id);
      if (announcementLayout == null) {
        break missingId;
      }

      id = R.id.buyDiamondsCta;
      ConstraintLayout buyDiamondsCta = ViewBindings.findChildViewById(rootView, id);
      if (buyDiamondsCta == null) {
        break missingId;
      }

      id = R.id.buyDiamondsLayout;
      FrameLayout buyDiamondsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyDiamondsLayout == null) {
        break missingId;
      }

      // The field is named diamondValue but the resource id is diamond_value, so the layout's view
      // must use the underscored id.
      id = R.id.diamond_value;
      TextView diamondValue = ViewBindings.findChildViewById(rootView, id);
      if (diamondValue == null) {
        break missingId;
      }

      id = R.id.giftTransactionsRV;
      RecyclerView giftTransactionsRV = ViewBindings.findChildViewById(rootView, id);
      if (giftTransactionsRV == null) {
        break missingId;
      }

      // title's id comes from com.hbb20's R class, not the app's own, so the layout must carry
      // that id.
      id = com.hbb20.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transactionLayout;
      RelativeLayout transactionLayout = ViewBindings.findChildViewById(rootView, id);
      if (transactionLayout == null) {
        break missingId;
      }

      id = R.id.viewTransactions;
      TextView viewTransactions = ViewBindings.findChildViewById(rootView, id);
      if (viewTransactions == null) {
        break missingId;
      }

      id = R.id.walletRV;
      RecyclerView walletRV = ViewBindings.findChildViewById(rootView, id);
      if (walletRV == null) {
        break missingId;
      }

      // This cast runs only after all ten lookups succeed. A root of another type throws
      // ClassCastException here, never the missing-view exception.
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

      // swipeLayout is passed twice, once for rootView and once for swipeLayout, so getRoot() and
      // the swipeLayout field return the same view.
      return new WalletBinding2(swipeLayout, announcementBanner,
          announcementLayout, buyDiamondsCta, buyDiamondsLayout, diamondValue, giftTransactionsRV,
          title, transactionLayout, viewTransactions, walletRV, swipeLayout);
    }
    // id is the one whose lookup returned null. For example, a layout without walletRV gets
    // through nine lookups and the message names walletRV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
