/*
 * Binds a transactions screen whose root is a SwipeRefreshLayout. It gives typed fields for the
 * toolbar controls, balance and sent/received texts, pending log views, a progress frame, the
 * transactions RecyclerView, retry and error texts, and a nested RewardsErrorStateBinding for an
 * included error view. bind takes an already inflated tree, fills the two root-based fields by
 * cast, looks up twenty views by id in a fixed order, and binds the included error view through
 * that binding's own bind. The first missing id stops the method with a NullPointerException
 * naming it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

/**
 * Every field is final and set once in the constructor, so an instance keeps the same views for
 * its whole life.
 */
public final class TransactionsBinding implements ViewBinding {
    /**
     * Same object as refreshLayout; bind passes the root for both.
     */
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView balanceAmount;

    @NonNull
    public final TextView balanceText;

    @NonNull
    public final FrameLayout diamondsLayout;

    /**
     * Typed as plain View, so bind accepts any view type found under R.id.divider.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView errorDesc;

    /**
     * The root itself, not a child, so swipe-to-refresh setup done through this field acts on the
     * whole screen.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Found under R.id.help, which does not match the field name, so a failure message would name
     * help rather than helpButton.
     */
    @NonNull
    public final ImageView helpButton;

    @NonNull
    public final TextView noLogsLayout;

    @NonNull
    public final TextView notAcceptedAmount;

    @NonNull
    public final ConstraintLayout pendingLogs;

    @NonNull
    public final RelativeLayout pendingLogsRetry;

    @NonNull
    public final FrameLayout progress;

    @NonNull
    public final TextView receivedText;

    @NonNull
    public final TextView sentAmount;

    @NonNull
    public final TextView sentText;

    /**
     * The id for this lookup is read from a different R class than the other lookups use.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final CardView toolbar;

    /**
     * Found under R.id.transactionsRV; the field name differs from the id.
     */
    @NonNull
    public final RecyclerView transactionsList;

    /**
     * Found under R.id.tvRetry, a different name from this field.
     */
    @NonNull
    public final AppCompatTextView retryButton;

    /**
     * Nested binding for the included error view, built from it by RewardsErrorStateBinding.bind
     * during this class's bind rather than stored as a plain View.
     */
    @NonNull
    public final RewardsErrorStateBinding errorState;

    /**
     * Takes twenty-two parameters in field order. When bind builds the instance, rootView and
     * refreshLayout are the same root object.
     */
    public TransactionsBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull ImageView backButton, @NonNull TextView balanceAmount,
            @NonNull TextView balanceText, @NonNull FrameLayout diamondsLayout,
            @NonNull View divider, @NonNull AppCompatTextView errorDesc,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView helpButton,
            @NonNull TextView noLogsLayout, @NonNull TextView notAcceptedAmount,
            @NonNull ConstraintLayout pendingLogs, @NonNull RelativeLayout pendingLogsRetry,
            @NonNull FrameLayout progress, @NonNull TextView receivedText,
            @NonNull TextView sentAmount, @NonNull TextView sentText, @NonNull TextView title,
            @NonNull CardView toolbar, @NonNull RecyclerView transactionsList,
            @NonNull AppCompatTextView retryButton, @NonNull RewardsErrorStateBinding errorState) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.balanceAmount = balanceAmount;
        this.balanceText = balanceText;
        this.diamondsLayout = diamondsLayout;
        this.divider = divider;
        this.errorDesc = errorDesc;
        this.refreshLayout = refreshLayout;
        this.helpButton = helpButton;
        this.noLogsLayout = noLogsLayout;
        this.notAcceptedAmount = notAcceptedAmount;
        this.pendingLogs = pendingLogs;
        this.pendingLogsRetry = pendingLogsRetry;
        this.progress = progress;
        this.receivedText = receivedText;
        this.sentAmount = sentAmount;
        this.sentText = sentText;
        this.title = title;
        this.toolbar = toolbar;
        this.transactionsList = transactionsList;
        this.retryButton = retryButton;
        this.errorState = errorState;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransactionsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run top to bottom and stop at the first null, so fixing one missing id in the
        // layout can reveal the next one on the following run.
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.balanceAmount;
            TextView balanceAmount = ViewBindings.findChildViewById(rootView, id);
            if (balanceAmount == null) {
                break missingId;
            }

            id = R.id.balanceText;
            TextView balanceText = ViewBindings.findChildViewById(rootView, id);
            if (balanceText == null) {
                break missingId;
            }

            id = R.id.diamondsLayout;
            FrameLayout diamondsLayout = ViewBindings.findChildViewById(rootView, id);
            if (diamondsLayout == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.errorDesc;
            AppCompatTextView errorDesc = ViewBindings.findChildViewById(rootView, id);
            if (errorDesc == null) {
                break missingId;
            }

            // The swipe refresh layout is the root, so it needs no lookup or null check. A root of
            // another type throws ClassCastException here, before any later lookup runs.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

            id = R.id.help;
            ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            id = R.id.noLogsLayout;
            TextView noLogsLayout = ViewBindings.findChildViewById(rootView, id);
            if (noLogsLayout == null) {
                break missingId;
            }

            id = R.id.notAcceptedAmount;
            TextView notAcceptedAmount = ViewBindings.findChildViewById(rootView, id);
            if (notAcceptedAmount == null) {
                break missingId;
            }

            id = R.id.pendingLogs;
            ConstraintLayout pendingLogs = ViewBindings.findChildViewById(rootView, id);
            if (pendingLogs == null) {
                break missingId;
            }

            id = R.id.pendingLogsRetry;
            RelativeLayout pendingLogsRetry = ViewBindings.findChildViewById(rootView, id);
            if (pendingLogsRetry == null) {
                break missingId;
            }

            id = R.id.progress;
            FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.receivedText;
            TextView receivedText = ViewBindings.findChildViewById(rootView, id);
            if (receivedText == null) {
                break missingId;
            }

            id = R.id.sentAmount;
            TextView sentAmount = ViewBindings.findChildViewById(rootView, id);
            if (sentAmount == null) {
                break missingId;
            }

            id = R.id.sentText;
            TextView sentText = ViewBindings.findChildViewById(rootView, id);
            if (sentText == null) {
                break missingId;
            }

            id = com.hbb20.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            CardView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.transactionsRV;
            RecyclerView transactionsList = ViewBindings.findChildViewById(rootView, id);
            if (transactionsList == null) {
                break missingId;
            }

            id = R.id.tvRetry;
            AppCompatTextView retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            // The included error-state view is bound by RewardsErrorStateBinding.bind. That call may
            // still throw for its own children after this lookup succeeds.
            id = R.id.viewErrorState;
            View viewErrorState = ViewBindings.findChildViewById(rootView, id);
            if (viewErrorState == null) {
                break missingId;
            }
            // Anything this nested bind throws leaves the method directly and does not pass
            // through the missing-id message built below.
            RewardsErrorStateBinding errorState = RewardsErrorStateBinding.bind(viewErrorState);

            // Reached only after all twenty lookups and the nested bind succeed; the root cast
            // here is the same one made earlier for refreshLayout.
            return new TransactionsBinding((SwipeRefreshLayout) rootView, backButton, balanceAmount,
                    balanceText, diamondsLayout, divider, errorDesc, refreshLayout, helpButton,
                    noLogsLayout, notAcceptedAmount, pendingLogs, pendingLogsRetry, progress,
                    receivedText, sentAmount, sentText, title, toolbar, transactionsList,
                    retryButton, errorState);
        }
        // For example, a layout lacking R.id.progress passes the first eleven lookups and breaks
        // with id set to that id, so the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
