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
import n2.a_2;
import n2.b_2;

/**
 * Holds typed references to the child views of item_rewards_section_banner_view_all, so callers
 * skip repeated lookups. Every field is assigned once in the constructor, and none is null when
 * the binding is built through bind.
 */
public final class RewardsBannerViewAllBinding implements a_2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView availableCount;

  @NonNull
  public final Barrier barrierRewardImage;

  @NonNull
  public final ConstraintLayout clRedeemCta;

  @NonNull
  public final ConstraintLayout clRedeemLockedCta;

  @NonNull
  public final AppCompatImageView ivRedeemCurrency;

  @NonNull
  public final AppCompatImageView ivRedeemCurrencyLocked;

  @NonNull
  public final AppCompatImageView ivRedeemLocked;

  @NonNull
  public final AppCompatImageView ivRewardImage;

  @NonNull
  public final AppCompatTextView rewardAmount;

  @NonNull
  public final AppCompatTextView rewardDesc;

  @NonNull
  public final ConstraintLayout rewardImage;

  @NonNull
  public final AppCompatTextView tvRedeemFor;

  @NonNull
  public final AppCompatTextView tvRedeemForLocked;

  public RewardsBannerViewAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView availableCount, @NonNull Barrier barrierRewardImage,
      @NonNull ConstraintLayout clRedeemCta, @NonNull ConstraintLayout clRedeemLockedCta,
      @NonNull AppCompatImageView ivRedeemCurrency,
      @NonNull AppCompatImageView ivRedeemCurrencyLocked,
      @NonNull AppCompatImageView ivRedeemLocked, @NonNull AppCompatImageView ivRewardImage,
      @NonNull AppCompatTextView rewardAmount, @NonNull AppCompatTextView rewardDesc,
      @NonNull ConstraintLayout rewardImage, @NonNull AppCompatTextView tvRedeemFor,
      @NonNull AppCompatTextView tvRedeemForLocked) {
    this.rootView = rootView;
    this.availableCount = availableCount;
    this.barrierRewardImage = barrierRewardImage;
    this.clRedeemCta = clRedeemCta;
    this.clRedeemLockedCta = clRedeemLockedCta;
    this.ivRedeemCurrency = ivRedeemCurrency;
    this.ivRedeemCurrencyLocked = ivRedeemCurrencyLocked;
    this.ivRedeemLocked = ivRedeemLocked;
    this.ivRewardImage = ivRewardImage;
    this.rewardAmount = rewardAmount;
    this.rewardDesc = rewardDesc;
    this.rewardImage = rewardImage;
    this.tvRedeemFor = tvRedeemFor;
    this.tvRedeemForLocked = tvRedeemForLocked;
  }

  /**
   * Returns the root layout, which is the same view that was handed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout a() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so that the returned root is the item's own view and not
   * the parent, because bind must receive that root. When attachToParent is true the view is added
   * afterwards, so parent must not be null then.
   */
  @NonNull
  public static RewardsBannerViewAllBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rewards_section_banner_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all thirteen child views in field order and stops at the first absent one. A layout
   * edit that drops or renames an id therefore fails here rather than as a later null. The root
   * itself must be a ConstraintLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static RewardsBannerViewAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so on a break the id still names the view that
    // was missing.
    missingId: {
      id = R.ViewIds.availableCount;
      AppCompatTextView availableCount = (AppCompatTextView) b_2.a(rootView, id);
      if (availableCount == null) {
        break missingId;
      }

      id = R.ViewIds.barrierRewardImage;
      Barrier barrierRewardImage = (Barrier) b_2.a(rootView, id);
      if (barrierRewardImage == null) {
        break missingId;
      }

      id = R.ViewIds.clRedeemCta;
      ConstraintLayout clRedeemCta = (ConstraintLayout) b_2.a(rootView, id);
      if (clRedeemCta == null) {
        break missingId;
      }

      id = R.ViewIds.clRedeemLockedCta;
      ConstraintLayout clRedeemLockedCta = (ConstraintLayout) b_2.a(rootView, id);
      if (clRedeemLockedCta == null) {
        break missingId;
      }

      id = R.ViewIds.ivRedeemCurrency;
      AppCompatImageView ivRedeemCurrency = (AppCompatImageView) b_2.a(rootView, id);
      if (ivRedeemCurrency == null) {
        break missingId;
      }

      id = R.ViewIds.ivRedeemCurrencyLocked;
      AppCompatImageView ivRedeemCurrencyLocked = (AppCompatImageView) b_2.a(rootView, id);
      if (ivRedeemCurrencyLocked == null) {
        break missingId;
      }

      id = R.ViewIds.ivRedeemLocked;
      AppCompatImageView ivRedeemLocked = (AppCompatImageView) b_2.a(rootView, id);
      if (ivRedeemLocked == null) {
        break missingId;
      }

      id = R.ViewIds.ivRewardImage;
      AppCompatImageView ivRewardImage = (AppCompatImageView) b_2.a(rootView, id);
      if (ivRewardImage == null) {
        break missingId;
      }

      id = R.ViewIds.rewardAmount;
      AppCompatTextView rewardAmount = (AppCompatTextView) b_2.a(rootView, id);
      if (rewardAmount == null) {
        break missingId;
      }

      id = R.ViewIds.rewardDesc;
      AppCompatTextView rewardDesc = (AppCompatTextView) b_2.a(rootView, id);
      if (rewardDesc == null) {
        break missingId;
      }

      id = R.ViewIds.rewardImage;
      ConstraintLayout rewardImage = (ConstraintLayout) b_2.a(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.ViewIds.tvRedeemFor;
      AppCompatTextView tvRedeemFor = (AppCompatTextView) b_2.a(rootView, id);
      if (tvRedeemFor == null) {
        break missingId;
      }

      id = R.ViewIds.tvRedeemForLocked;
      AppCompatTextView tvRedeemForLocked = (AppCompatTextView) b_2.a(rootView, id);
      if (tvRedeemForLocked == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null.
      return new RewardsBannerViewAllBinding((ConstraintLayout) rootView, availableCount,
          barrierRewardImage, clRedeemCta, clRedeemLockedCta, ivRedeemCurrency,
          ivRedeemCurrencyLocked, ivRedeemLocked, ivRewardImage, rewardAmount, rewardDesc,
          rewardImage, tvRedeemFor, tvRedeemForLocked);
    }
    // Turns the numeric id into its resource name, in the form package:id/name, so the message
    // names the missing view. An id unknown to the resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
