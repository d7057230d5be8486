/*
 * Resolves the fourteen view references of the rewards banner item. The root is a ConstraintLayout
 * with paired redeem views, with and without the Locked suffix, along with count, amount,
 * description, background and a Barrier. inflate builds the item unattached and then calls bind.
 * bind checks twelve child ids in a fixed order and throws with the first absent one. rootView and
 * container both refer to the root, since container comes from casting it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RewardBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView availableCount;

  /**
   * Barrier is a View subclass from ConstraintLayout, so it is looked up and stored like any other
   * child, even though it is a layout helper.
   */
  @NonNull
  public final Barrier barrierButton;

  @NonNull
  public final ConstraintLayout clRedeemCta;

  @NonNull
  public final ConstraintLayout clRedeemLockedCta;

  /**
   * Same object as rootView, taken from the root cast in bind rather than searched for.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivRedeemCurrency;

  @NonNull
  public final AppCompatImageView ivRedeemCurrencyLocked;

  @NonNull
  public final AppCompatImageView ivRedeemLocked;

  @NonNull
  public final AppCompatTextView rewardAmount;

  @NonNull
  public final AppCompatImageView rewardBannerBg;

  @NonNull
  public final AppCompatTextView rewardDesc;

  @NonNull
  public final AppCompatTextView tvRedeemFor;

  @NonNull
  public final AppCompatTextView tvRedeemForLocked;

  public RewardBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView availableCount, @NonNull Barrier barrierButton,
      @NonNull ConstraintLayout clRedeemCta, @NonNull ConstraintLayout clRedeemLockedCta,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivRedeemCurrency,
      @NonNull AppCompatImageView ivRedeemCurrencyLocked,
      @NonNull AppCompatImageView ivRedeemLocked, @NonNull AppCompatTextView rewardAmount,
      @NonNull AppCompatImageView rewardBannerBg, @NonNull AppCompatTextView rewardDesc,
      @NonNull AppCompatTextView tvRedeemFor, @NonNull AppCompatTextView tvRedeemForLocked) {
    this.rootView = rootView;
    this.availableCount = availableCount;
    this.barrierButton = barrierButton;
    this.clRedeemCta = clRedeemCta;
    this.clRedeemLockedCta = clRedeemLockedCta;
    this.container = container;
    this.ivRedeemCurrency = ivRedeemCurrency;
    this.ivRedeemCurrencyLocked = ivRedeemCurrencyLocked;
    this.ivRedeemLocked = ivRedeemLocked;
    this.rewardAmount = rewardAmount;
    this.rewardBannerBg = rewardBannerBg;
    this.rewardDesc = rewardDesc;
    this.tvRedeemFor = tvRedeemFor;
    this.tvRedeemForLocked = tvRedeemForLocked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardBannerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent supply layout params. The add below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_rewards_section_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.availableCount;
      // Each result is cast to the declared local type. A view of a different class under this id
      // throws ClassCastException rather than being reported as missing.
      AppCompatTextView availableCount = ViewBindings.findChildViewById(rootView, id);
      if (availableCount == null) {
        break missingId;
      }

      id = R.id.barrierButton;
      Barrier barrierButton = ViewBindings.findChildViewById(rootView, id);
      if (barrierButton == null) {
        break missingId;
      }

      id = R.id.clRedeemCta;
      ConstraintLayout clRedeemCta = ViewBindings.findChildViewById(rootView, id);
      if (clRedeemCta == null) {
        break missingId;
      }

      id = R.id.clRedeemLockedCta;
      ConstraintLayout clRedeemLockedCta = ViewBindings.findChildViewById(rootView, id);
      if (clRedeemLockedCta == null) {
        break missingId;
      }

      // The root is cast between the fourth and fifth lookups. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException only after clRedeemLockedCta was
      // found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivRedeemCurrency;
      AppCompatImageView ivRedeemCurrency = ViewBindings.findChildViewById(rootView, id);
      if (ivRedeemCurrency == null) {
        break missingId;
      }

      id = R.id.ivRedeemCurrencyLocked;
      AppCompatImageView ivRedeemCurrencyLocked = ViewBindings.findChildViewById(rootView, id);
      if (ivRedeemCurrencyLocked == null) {
        break missingId;
      }

      id = R.id.ivRedeemLocked;
      AppCompatImageView ivRedeemLocked = ViewBindings.findChildViewById(rootView, id);
      if (ivRedeemLocked == null) {
        break missingId;
      }

      id = R.id.rewardAmount;
      AppCompatTextView rewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (rewardAmount == null) {
        break missingId;
      }

      id = R.id.rewardBannerBg;
      AppCompatImageView rewardBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (rewardBannerBg == null) {
        break missingId;
      }

      id = R.id.rewardDesc;
      AppCompatTextView rewardDesc = ViewBindings.findChildViewById(rootView, id);
      if (rewardDesc == null) {
        break missingId;
      }

      id = R.id.tvRedeemFor;
      AppCompatTextView tvRedeemFor = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemFor == null) {
        break missingId;
      }

      id = R.id.tvRedeemForLocked;
      AppCompatTextView tvRedeemForLocked = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemForLocked == null) {
        break missingId;
      }

      // The twelve looked-up views, plus the root passed twice as rootView and container, fill all
      // fourteen fields.
      return new RewardBannerBinding((ConstraintLayout) rootView, availableCount, barrierButton,
          clRedeemCta, clRedeemLockedCta, container, ivRedeemCurrency, ivRedeemCurrencyLocked,
          ivRedeemLocked, rewardAmount, rewardBannerBg, rewardDesc, tvRedeemFor, tvRedeemForLocked);
    }
    // Example: with rewardDesc and tvRedeemFor both missing, the walk stops at rewardDesc, the
    // tenth lookup. The message names rewardDesc, and tvRedeemFor is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
