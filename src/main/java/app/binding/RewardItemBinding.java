/*
 * Binds the reward item layout item_rewards_section_type_two_view_all, resolving six children
 * under a ConstraintLayout root: two image views, a price text and three nested ConstraintLayouts.
 * inflate creates the view tree and delegates to bind, which searches the children in order and
 * throws a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RewardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView ivCurrency;

  /**
   * Looked up under id ivrewardImage, spelled with a lower-case r unlike this field, so search the
   * layout by that spelling.
   */
  @NonNull
  public final AppCompatImageView ivRewardImage;

  @NonNull
  public final AppCompatTextView redeemPrice;

  @NonNull
  public final ConstraintLayout rewardCard;

  @NonNull
  public final ConstraintLayout rewardImage;

  @NonNull
  public final ConstraintLayout rlAmount;

  public RewardItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivCurrency,
      @NonNull AppCompatImageView ivRewardImage, @NonNull AppCompatTextView redeemPrice,
      @NonNull ConstraintLayout rewardCard, @NonNull ConstraintLayout rewardImage,
      @NonNull ConstraintLayout rlAmount) {
    this.root = root;
    this.ivCurrency = ivCurrency;
    this.ivRewardImage = ivRewardImage;
    this.redeemPrice = redeemPrice;
    this.rewardCard = rewardCard;
    this.rewardImage = rewardImage;
    this.rlAmount = rlAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RewardItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout gets parent's layout params without being added;
    // addView below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_rewards_section_type_two_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is cast to its declared class, so a child with a matching id but another class
   * throws ClassCastException instead of the missing-view NullPointerException; the root is cast
   * only at the return.
   */
  @NonNull
  public static RewardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.ivCurrency;
      AppCompatImageView ivCurrency = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCurrency == null) {
        break missingId;
      }

      id = R.id.ivrewardImage;
      AppCompatImageView ivRewardImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRewardImage == null) {
        break missingId;
      }

      id = R.id.redeemPrice;
      AppCompatTextView redeemPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (redeemPrice == null) {
        break missingId;
      }

      id = R.id.rewardCard;
      ConstraintLayout rewardCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rewardCard == null) {
        break missingId;
      }

      id = R.id.rewardImage;
      ConstraintLayout rewardImage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.rlAmount;
      ConstraintLayout rlAmount = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAmount == null) {
        break missingId;
      }

      return new RewardItemBinding((ConstraintLayout) rootView, ivCurrency, ivRewardImage,
          redeemPrice, rewardCard, rewardImage, rlAmount);
    }
    // Example: if ivCurrency is found but ivrewardImage is not, id still holds R.id.ivrewardImage
    // and the message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
