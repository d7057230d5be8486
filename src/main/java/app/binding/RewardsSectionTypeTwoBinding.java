/*
 * Binds a rewards section card: a CardView root with a reward card layout, an image container and
 * image, a currency icon, a price text and an amount layout. inflate creates the card and calls
 * bind, which resolves six children by ID and returns them with the root, or throws naming the
 * first missing ID. Widget types are fully qualified because only LayoutInflater, View and
 * ViewGroup are imported from the view packages.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class RewardsSectionTypeTwoBinding implements ViewBinding {
  @NonNull
  public final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout amountLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView currencyIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView redeemPrice;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rewardCard;

  /**
   * rewardImageContainer, a RelativeLayout, is the view under ID rewardImage. The image view
   * itself is the rewardImage field, found under ivRewardImage.
   */
  @NonNull
  public final android.widget.RelativeLayout rewardImageContainer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView rewardImage;

  /**
   * Parameter order differs from field order: currencyIcon and rewardImage come first and
   * amountLayout last, matching the lookup order in bind.
   */
  public RewardsSectionTypeTwoBinding(
      @NonNull androidx.cardview.widget.CardView rootView,
      @NonNull androidx.appcompat.widget.AppCompatImageView currencyIcon,
      @NonNull androidx.appcompat.widget.AppCompatImageView rewardImage,
      @NonNull androidx.appcompat.widget.AppCompatTextView redeemPrice,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rewardCard,
      @NonNull android.widget.RelativeLayout rewardImageContainer,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout amountLayout) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.currencyIcon = currencyIcon;
    this.redeemPrice = redeemPrice;
    this.rewardCard = rewardCard;
    this.rewardImageContainer = rewardImageContainer;
    this.rewardImage = rewardImage;
  }

  @Override
  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsSectionTypeTwoBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The card is inflated unattached and added to parent only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_rewards_section_type_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsSectionTypeTwoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID first so the first missing view can be named.
    missingId: {
      id = R.id.ivCurrency;
      androidx.appcompat.widget.AppCompatImageView currencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (currencyIcon == null) {
        break missingId;
      }

      id = R.id.ivRewardImage;
      androidx.appcompat.widget.AppCompatImageView rewardImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.redeemPrice;
      androidx.appcompat.widget.AppCompatTextView redeemPrice = ViewBindings.findChildViewById(rootView, id);
      if (redeemPrice == null) {
        break missingId;
      }

      id = R.id.rewardCard;
      androidx.constraintlayout.widget.ConstraintLayout rewardCard = ViewBindings.findChildViewById(rootView, id);
      if (rewardCard == null) {
        break missingId;
      }

      // This lookup uses R.id.rewardImage but expects a RelativeLayout, so in the layout that ID
      // belongs to the container, not the image.
      id = R.id.rewardImage;
      android.widget.RelativeLayout rewardImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardImageContainer == null) {
        break missingId;
      }

      id = R.id.rlAmount;
      androidx.constraintlayout.widget.ConstraintLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      // The cast requires a CardView root. The six children are passed in the constructor's
      // parameter order, which is also the order they were looked up.
      return new RewardsSectionTypeTwoBinding((androidx.cardview.widget.CardView) rootView, currencyIcon, rewardImage, redeemPrice, rewardCard, rewardImageContainer, amountLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
