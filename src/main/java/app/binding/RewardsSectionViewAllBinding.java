/*
 * Binds the views of one reward card from R.layout.item_rewards_section_type_one_view_all into
 * typed final fields. These include a ConstraintLayout Barrier, currency and reward images, price,
 * amount and description texts, and several nested containers. inflate builds the tree and passes
 * it to bind. bind checks that all nine children exist before constructing, and throws with the
 * resource name of the first one it cannot find. Nothing is cached between calls, so each inflate
 * or bind yields a new holder.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class RewardsSectionViewAllBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper view, but it is still looked up by id and must be present
   * for bind to succeed.
   */
  @NonNull
  public final Barrier barrierRewardImage;

  @NonNull
  public final AppCompatImageView ivCurrency;

  @NonNull
  public final AppCompatImageView ivRewardImage;

  @NonNull
  public final AppCompatTextView redeemPrice;

  @NonNull
  public final AppCompatTextView rewardAmount;

  @NonNull
  public final ConstraintLayout rewardCard;

  @NonNull
  public final AppCompatTextView rewardDesc;

  @NonNull
  public final ConstraintLayout rewardImage;

  @NonNull
  public final ConstraintLayout rlAmount;

  /**
   * Assigns the references without checking them; bind is the path that guarantees each one was
   * found under the root.
   */
  public RewardsSectionViewAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierRewardImage, @NonNull AppCompatImageView ivCurrency,
      @NonNull AppCompatImageView ivRewardImage, @NonNull AppCompatTextView redeemPrice,
      @NonNull AppCompatTextView rewardAmount, @NonNull ConstraintLayout rewardCard,
      @NonNull AppCompatTextView rewardDesc, @NonNull ConstraintLayout rewardImage,
      @NonNull ConstraintLayout rlAmount) {
    this.rootView = rootView;
    this.barrierRewardImage = barrierRewardImage;
    this.ivCurrency = ivCurrency;
    this.ivRewardImage = ivRewardImage;
    this.redeemPrice = redeemPrice;
    this.rewardAmount = rewardAmount;
    this.rewardCard = rewardCard;
    this.rewardDesc = rewardDesc;
    this.rewardImage = rewardImage;
    this.rlAmount = rlAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsSectionViewAllBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout parameters, while the false flag
    // keeps the tree unattached until the optional addView below; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_rewards_section_type_one_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsSectionViewAllBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives one exit for every failed lookup; for example, a missing rewardCard
    // after five successful lookups leaves id at R.id.rewardCard and skips rewardDesc, rewardImage
    // and rlAmount.
    missingId: {
      id = R.id.barrierRewardImage;
      Barrier barrierRewardImage = ViewBindings.findChildViewById(rootView, id);
      if (barrierRewardImage == null) {
        break missingId;
      }

      id = R.id.ivCurrency;
      AppCompatImageView ivCurrency = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrency == null) {
        break missingId;
      }

      id = R.id.ivRewardImage;
      AppCompatImageView ivRewardImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardImage == null) {
        break missingId;
      }

      id = R.id.redeemPrice;
      AppCompatTextView redeemPrice = ViewBindings.findChildViewById(rootView, id);
      if (redeemPrice == null) {
        break missingId;
      }

      id = R.id.rewardAmount;
      AppCompatTextView rewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (rewardAmount == null) {
        break missingId;
      }

      id = R.id.rewardCard;
      ConstraintLayout rewardCard = ViewBindings.findChildViewById(rootView, id);
      if (rewardCard == null) {
        break missingId;
      }

      id = R.id.rewardDesc;
      AppCompatTextView rewardDesc = ViewBindings.findChildViewById(rootView, id);
      if (rewardDesc == null) {
        break missingId;
      }

      id = R.id.rewardImage;
      ConstraintLayout rewardImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.rlAmount;
      ConstraintLayout rlAmount = ViewBindings.findChildViewById(rootView, id);
      if (rlAmount == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; the root itself must be a
      // ConstraintLayout for the cast to succeed.
      return new RewardsSectionViewAllBinding((ConstraintLayout) rootView, barrierRewardImage,
          ivCurrency, ivRewardImage, redeemPrice, rewardAmount, rewardCard, rewardDesc, rewardImage,
          rlAmount);
    }
    // id always holds the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
