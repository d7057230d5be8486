/*
 * Binds a rewards history row whose ConstraintLayout root holds an inner ConstraintLayout, a
 * reward image container with its image view, and texts for redemption date, amount, description
 * and transaction status. inflate creates the row and calls bind. bind finds the seven children
 * below the root by id and stops at the first absent one with a NullPointerException that names
 * it. On success it builds the binding with the root cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

/**
 * A view binding class for the layout file {@code item_rewards_history.xml}.
 */
public final class RewardsHistoryItemBinding implements ViewBinding {
    /**
     * Outer root returned by getRoot; clRewardsHistory is a separate ConstraintLayout found
     * beneath it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clRewardsHistory;

    @NonNull
    public final AppCompatImageView ivRewardImage;

    @NonNull
    public final AppCompatTextView redeemedOnDate;

    @NonNull
    public final AppCompatTextView rewardAmount;

    @NonNull
    public final AppCompatTextView rewardDesc;

    /**
     * A ConstraintLayout, not an image: it is the container found by R.id.rewardImage, while the
     * image view itself is ivRewardImage.
     */
    @NonNull
    public final ConstraintLayout rewardImage;

    @NonNull
    public final AppCompatTextView rewardTranscnStatus;

    /**
     * Takes the views in field order; nothing here stops a caller from passing views that come
     * from different layouts.
     */
    public RewardsHistoryItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clRewardsHistory, @NonNull AppCompatImageView ivRewardImage,
            @NonNull AppCompatTextView redeemedOnDate, @NonNull AppCompatTextView rewardAmount,
            @NonNull AppCompatTextView rewardDesc, @NonNull ConstraintLayout rewardImage,
            @NonNull AppCompatTextView rewardTranscnStatus) {
        this.rootView = rootView;
        this.clRewardsHistory = clRewardsHistory;
        this.ivRewardImage = ivRewardImage;
        this.redeemedOnDate = redeemedOnDate;
        this.rewardAmount = rewardAmount;
        this.rewardDesc = rewardDesc;
        this.rewardImage = rewardImage;
        this.rewardTranscnStatus = rewardTranscnStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RewardsHistoryItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that, whichever lookup breaks out, the code after
        // this block reports the right id.
        missingId: {
            id = R.id.clRewardsHistory;
            ConstraintLayout clRewardsHistory = ViewBindings.findChildViewById(rootView, id);
            if (clRewardsHistory == null) {
                break missingId;
            }

            id = R.id.ivRewardImage;
            AppCompatImageView ivRewardImage = ViewBindings.findChildViewById(rootView, id);
            if (ivRewardImage == null) {
                break missingId;
            }

            id = R.id.redeemedOnDate;
            AppCompatTextView redeemedOnDate = ViewBindings.findChildViewById(rootView, id);
            if (redeemedOnDate == null) {
                break missingId;
            }

            id = R.id.rewardAmount;
            AppCompatTextView rewardAmount = ViewBindings.findChildViewById(rootView, id);
            if (rewardAmount == null) {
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

            // Last lookup; once it succeeds, no further check remains and the constructor is
            // called.
            id = R.id.rewardTranscnStatus;
            AppCompatTextView rewardTranscnStatus = ViewBindings.findChildViewById(rootView, id);
            if (rewardTranscnStatus == null) {
                break missingId;
            }

            return new RewardsHistoryItemBinding((ConstraintLayout) rootView, clRewardsHistory,
                    ivRewardImage, redeemedOnDate, rewardAmount, rewardDesc, rewardImage,
                    rewardTranscnStatus);
        }
        // For a row whose layout lacks rewardAmount, the first three lookups succeed, id is
        // R.id.rewardAmount at the break, and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RewardsHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters during inflation even when the row is not attached.
        // parent must be non-null if attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.item_rewards_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
