/*
 * Binds the item_rewards_section_banner_view_all layout, whose root is a ConstraintLayout. inflate
 * builds that tree, adds it to parent only when asked, and delegates to bind. bind finds thirteen
 * descendants by id, casts each to its declared type, and builds the binding only if all are
 * present; the first id that yields no view ends the sequence with a NullPointerException naming
 * it. Several ids come in pairs with and without Locked, such as clRedeemCta and
 * clRedeemLockedCta, and every one is required.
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

public final class RewardsBannerViewAllBinding implements ViewBinding {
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

  /**
   * Stores fourteen parameters, several of the same type, exactly as given. Arguments must follow
   * the field order, because a swapped pair of AppCompatTextViews or AppCompatImageViews would
   * still compile.
   */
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsBannerViewAllBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout parameters for the root. Attaching is left to
    // the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_rewards_section_banner_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a missing id throws while the root is already attached
    // to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout at run time, because it is cast in the final return. A
   * found view of the wrong class fails its own cast with ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public static RewardsBannerViewAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.availableCount;
      AppCompatTextView availableCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (availableCount == null) {
        break missingId;
      }

      // A Barrier is a ConstraintLayout helper rather than a drawn widget. It still needs its id
      // in the tree, so a layout that drops it makes bind throw.
      id = R.id.barrierRewardImage;
      Barrier barrierRewardImage = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrierRewardImage == null) {
        break missingId;
      }

      id = R.id.clRedeemCta;
      ConstraintLayout clRedeemCta = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRedeemCta == null) {
        break missingId;
      }

      id = R.id.clRedeemLockedCta;
      ConstraintLayout clRedeemLockedCta = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRedeemLockedCta == null) {
        break missingId;
      }

      id = R.id.ivRedeemCurrency;
      AppCompatImageView ivRedeemCurrency = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRedeemCurrency == null) {
        break missingId;
      }

      id = R.id.ivRedeemCurrencyLocked;
      AppCompatImageView ivRedeemCurrencyLocked = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRedeemCurrencyLocked == null) {
        break missingId;
      }

      id = R.id.ivRedeemLocked;
      AppCompatImageView ivRedeemLocked = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRedeemLocked == null) {
        break missingId;
      }

      id = R.id.ivRewardImage;
      AppCompatImageView ivRewardImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRewardImage == null) {
        break missingId;
      }

      id = R.id.rewardAmount;
      AppCompatTextView rewardAmount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (rewardAmount == null) {
        break missingId;
      }

      id = R.id.rewardDesc;
      AppCompatTextView rewardDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (rewardDesc == null) {
        break missingId;
      }

      // rewardImage is read as a ConstraintLayout, while the image view itself is ivRewardImage
      // above. A layout that made rewardImage an ImageView would fail this cast.
      id = R.id.rewardImage;
      ConstraintLayout rewardImage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.tvRedeemFor;
      AppCompatTextView tvRedeemFor = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemFor == null) {
        break missingId;
      }

      id = R.id.tvRedeemForLocked;
      AppCompatTextView tvRedeemForLocked = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemForLocked == null) {
        break missingId;
      }

      return new RewardsBannerViewAllBinding((ConstraintLayout) rootView, availableCount,
          barrierRewardImage, clRedeemCta, clRedeemLockedCta, ivRedeemCurrency,
          ivRedeemCurrencyLocked, ivRedeemLocked, ivRewardImage, rewardAmount, rewardDesc,
          rewardImage, tvRedeemFor, tvRedeemForLocked);
    }
    // With ivRedeemLocked and rewardDesc both missing, six lookups succeed and the seventh fails,
    // so ivRedeemLocked's resource name is reported. rewardDesc is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
