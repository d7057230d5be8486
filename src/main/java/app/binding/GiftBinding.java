/*
 * Gives typed access to the fragment_gift layout, whose root is a RelativeLayout holding a pager
 * with tabs, header and footer rows, value text views, a send button and a loader frame. inflate
 * builds the layout from the resource and hands its root to bind. bind resolves each child by id
 * and throws at the first one it cannot find, naming it. Otherwise it returns a binding in which
 * the root appears twice. Callers either use inflate or pass an already inflated view to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.showtimeapp.R;

public final class GiftBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addDiamondCta;

  @NonNull
  public final LinearLayout addGoldCta;

  /**
   * This is the same object as rootView, because both are set from the root passed to bind; it is
   * not a separate child view.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView closeStickerView;

  @NonNull
  public final FrameLayout giftLoader;

  @NonNull
  public final Button sendStickerCta;

  @NonNull
  public final TextView sendStickerTitle;

  @NonNull
  public final TextView stickerCurrencyValue;

  @NonNull
  public final TextView stickerDiamondValue;

  @NonNull
  public final RelativeLayout stickerFooter;

  @NonNull
  public final LinearLayout stickerHeader;

  @NonNull
  public final ViewPager stickerPager;

  @NonNull
  public final TabLayout stickerTabLayout;

  public GiftBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addDiamondCta,
      @NonNull LinearLayout addGoldCta, @NonNull RelativeLayout rootLayout,
      @NonNull ImageView closeStickerView, @NonNull FrameLayout giftLoader,
      @NonNull Button sendStickerCta, @NonNull TextView sendStickerTitle,
      @NonNull TextView stickerCurrencyValue, @NonNull TextView stickerDiamondValue,
      @NonNull RelativeLayout stickerFooter, @NonNull LinearLayout stickerHeader,
      @NonNull ViewPager stickerPager, @NonNull TabLayout stickerTabLayout) {
    this.rootView = rootView;
    this.addDiamondCta = addDiamondCta;
    this.addGoldCta = addGoldCta;
    this.rootLayout = rootLayout;
    this.closeStickerView = closeStickerView;
    this.giftLoader = giftLoader;
    this.sendStickerCta = sendStickerCta;
    this.sendStickerTitle = sendStickerTitle;
    this.stickerCurrencyValue = stickerCurrencyValue;
    this.stickerDiamondValue = stickerDiamondValue;
    this.stickerFooter = stickerFooter;
    this.stickerHeader = stickerHeader;
    this.stickerPager = stickerPager;
    this.stickerTabLayout = stickerTabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; when attachToParent is true,
   * parent.addView is called on it directly.
   */
  @NonNull
  public static GiftBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and bind needs
    // that root. Layout params are still generated from parent when one is given. Attaching is
    // done by hand below only when asked.
    View root = inflater.inflate(R.layout.fragment_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched in the order written. If both addGoldCta and stickerPager are absent,
   * the message names only addGoldCta.
   */
  @NonNull
  public static GiftBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.addDiamondCta;
      LinearLayout addDiamondCta = ViewBindings.findChildViewById(rootView, id);
      if (addDiamondCta == null) {
        break missingId;
      }

      id = R.id.addGoldCta;
      LinearLayout addGoldCta = ViewBindings.findChildViewById(rootView, id);
      if (addGoldCta == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, so it gets no missing-id check. A root that is
      // not a RelativeLayout throws ClassCastException here: after the two add ctas were found,
      // but before the remaining lookups run.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.closeStickerView;
      ImageView closeStickerView = ViewBindings.findChildViewById(rootView, id);
      if (closeStickerView == null) {
        break missingId;
      }

      id = R.id.giftLoader;
      FrameLayout giftLoader = ViewBindings.findChildViewById(rootView, id);
      if (giftLoader == null) {
        break missingId;
      }

      id = R.id.sendStickerCta;
      Button sendStickerCta = ViewBindings.findChildViewById(rootView, id);
      if (sendStickerCta == null) {
        break missingId;
      }

      id = R.id.sendStickerTitle;
      TextView sendStickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendStickerTitle == null) {
        break missingId;
      }

      id = R.id.stickerCurrencyValue;
      TextView stickerCurrencyValue = ViewBindings.findChildViewById(rootView, id);
      if (stickerCurrencyValue == null) {
        break missingId;
      }

      id = R.id.stickerDiamondValue;
      TextView stickerDiamondValue = ViewBindings.findChildViewById(rootView, id);
      if (stickerDiamondValue == null) {
        break missingId;
      }

      id = R.id.stickerFooter;
      RelativeLayout stickerFooter = ViewBindings.findChildViewById(rootView, id);
      if (stickerFooter == null) {
        break missingId;
      }

      id = R.id.stickerHeader;
      LinearLayout stickerHeader = ViewBindings.findChildViewById(rootView, id);
      if (stickerHeader == null) {
        break missingId;
      }

      id = R.id.stickerPager;
      ViewPager stickerPager = ViewBindings.findChildViewById(rootView, id);
      if (stickerPager == null) {
        break missingId;
      }

      id = R.id.stickerTabLayout;
      TabLayout stickerTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickerTabLayout == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and rootLayout parameters, so getRoot() and the
      // rootLayout field return the same view.
      return new GiftBinding(rootLayout, addDiamondCta, addGoldCta, rootLayout,
          closeStickerView, giftLoader, sendStickerCta, sendStickerTitle, stickerCurrencyValue,
          stickerDiamondValue, stickerFooter, stickerHeader, stickerPager, stickerTabLayout);
    }
    // Reachable only through break missingId. At that point id holds the last id tried, which is
    // the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
