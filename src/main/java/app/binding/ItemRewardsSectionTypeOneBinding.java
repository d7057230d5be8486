/*
 * Holds typed references to the ten views of one rewards-section item: the ConstraintLayout root
 * plus two barriers, the currency and reward images, the price and amount texts, the reward card,
 * the description text and the image container. inflate creates the item layout detached, attaches
 * it only on request and passes it to bind. bind looks up the nine children in a fixed order and
 * builds the holder only when every one is present. The holder keeps no other state, and getRoot
 * returns the view that was given to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class ItemRewardsSectionTypeOneBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    /**
     * barrier1 and barrier2 are ConstraintLayout Barrier helpers, but bind looks them up like any
     * other child view, so removing either one from the layout makes bind throw.
     */
    @NonNull
    public final Barrier barrier1;
    @NonNull
    public final Barrier barrier2;
    @NonNull
    public final AppCompatImageView ivCurrency;
    @NonNull
    public final AppCompatImageView ivRewardImage;
    @NonNull
    public final AppCompatTextView redeemPrice;
    @NonNull
    public final AppCompatTextView rewardAmount;
    @NonNull
    public final CardView rewardCard;
    @NonNull
    public final AlitaTextView rewardDesc;
    /**
     * rewardImage is the RelativeLayout container, while ivRewardImage is the AppCompatImageView;
     * the names are close, so check which of the two a change should target.
     */
    @NonNull
    public final RelativeLayout rewardImage;

    /**
     * The arguments come in the same order that bind passes them. The two image views and the two
     * text views share a type, so swapping either pair still compiles but wires the wrong view to
     * the field.
     */
    public ItemRewardsSectionTypeOneBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Barrier barrier, @NonNull Barrier barrier2,
                                     @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2,
                                     @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2,
                                     @NonNull CardView cardView, @NonNull AlitaTextView alitaTextView, @NonNull RelativeLayout relativeLayout) {
        this.root = constraintLayout;
        this.barrier1 = barrier;
        this.barrier2 = barrier2;
        this.ivCurrency = appCompatImageView;
        this.ivRewardImage = appCompatImageView2;
        this.redeemPrice = appCompatTextView;
        this.rewardAmount = appCompatTextView2;
        this.rewardCard = cardView;
        this.rewardDesc = alitaTextView;
        this.rewardImage = relativeLayout;
    }

    @NonNull
    public static ItemRewardsSectionTypeOneBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so when a lookup returns null the throw below
        // reports that id. For example, if the first six lookups succeed and rewardCard is
        // missing, i is left at R.id.rewardCard.
        int i = R.id.barrier1;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, R.id.barrier1);
        if (barrier != null) {
            i = R.id.barrier2;
            Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(view, R.id.barrier2);
            if (barrier2 != null) {
                i = R.id.ivCurrency;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivCurrency);
                if (appCompatImageView != null) {
                    i = R.id.ivRewardImage;
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivRewardImage);
                    if (appCompatImageView2 != null) {
                        i = R.id.redeemPrice;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.redeemPrice);
                        if (appCompatTextView != null) {
                            i = R.id.rewardAmount;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.rewardAmount);
                            if (appCompatTextView2 != null) {
                                i = R.id.rewardCard;
                                CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.rewardCard);
                                if (cardView != null) {
                                    i = R.id.rewardDesc;
                                    AlitaTextView alitaTextView = (AlitaTextView) ViewBindings.findChildViewById(view, R.id.rewardDesc);
                                    if (alitaTextView != null) {
                                        i = R.id.rewardImage;
                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rewardImage);
                                        if (relativeLayout != null) {
                                            // The root is cast to ConstraintLayout, so a view of
                                            // another class passed to bind fails here with
                                            // ClassCastException rather than with the missing-view
                                            // message.
                                            return new ItemRewardsSectionTypeOneBinding((ConstraintLayout) view, barrier, barrier2, appCompatImageView, appCompatImageView2, appCompatTextView,
                                                    appCompatTextView2, cardView, alitaTextView, relativeLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * When z is true the new view is added to viewGroup, which must then be non-null. When z is
     * false, viewGroup only supplies layout parameters to the inflater.
     */
    @NonNull
    public static ItemRewardsSectionTypeOneBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.item_rewards_section_type_one, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
