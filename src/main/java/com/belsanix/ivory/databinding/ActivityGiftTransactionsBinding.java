package com.belsanix.ivory.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.belsanix.ivory.databinding.LayoutErrorStateBinding;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_gift_transactions that its screen reads. */
public final class ActivityGiftTransactionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final TextView balanceAmount;

  @NonNull
  public final TextView sentAmount;

  @NonNull
  public final TextView notAcceptedAmount;

  @NonNull
  public final LinearLayout diamondsLayout;

  @NonNull
  public final LinearLayout pendingLogs;

  @NonNull
  public final TextView pendingLogsRetry;

  @NonNull
  public final LinearLayout noLogsLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LayoutErrorStateBinding errorState;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView transactionsRV;

  public ActivityGiftTransactionsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull ImageView helpButton, @NonNull TextView balanceAmount, @NonNull TextView sentAmount, @NonNull TextView notAcceptedAmount, @NonNull LinearLayout diamondsLayout, @NonNull LinearLayout pendingLogs, @NonNull TextView pendingLogsRetry, @NonNull LinearLayout noLogsLayout, @NonNull ProgressBar progress, @NonNull LayoutErrorStateBinding errorState, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView transactionsRV) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.helpButton = helpButton;
    this.balanceAmount = balanceAmount;
    this.sentAmount = sentAmount;
    this.notAcceptedAmount = notAcceptedAmount;
    this.diamondsLayout = diamondsLayout;
    this.pendingLogs = pendingLogs;
    this.pendingLogsRetry = pendingLogsRetry;
    this.noLogsLayout = noLogsLayout;
    this.progress = progress;
    this.errorState = errorState;
    this.refreshLayout = refreshLayout;
    this.transactionsRV = transactionsRV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftTransactionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gift_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftTransactionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.balance_amount;
      TextView balanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (balanceAmount == null) {
        break missingId;
      }

      id = R.id.sent_amount;
      TextView sentAmount = ViewBindings.findChildViewById(rootView, id);
      if (sentAmount == null) {
        break missingId;
      }

      id = R.id.not_accepted_amount;
      TextView notAcceptedAmount = ViewBindings.findChildViewById(rootView, id);
      if (notAcceptedAmount == null) {
        break missingId;
      }

      id = R.id.diamonds_layout;
      LinearLayout diamondsLayout = ViewBindings.findChildViewById(rootView, id);
      if (diamondsLayout == null) {
        break missingId;
      }

      id = R.id.pending_logs;
      LinearLayout pendingLogs = ViewBindings.findChildViewById(rootView, id);
      if (pendingLogs == null) {
        break missingId;
      }

      id = R.id.pending_logs_retry;
      TextView pendingLogsRetry = ViewBindings.findChildViewById(rootView, id);
      if (pendingLogsRetry == null) {
        break missingId;
      }

      id = R.id.no_logs_layout;
      LinearLayout noLogsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLogsLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.error_state;
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      LayoutErrorStateBinding errorState = LayoutErrorStateBinding.bind(errorStateView);

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.transactionsRV;
      RecyclerView transactionsRV = ViewBindings.findChildViewById(rootView, id);
      if (transactionsRV == null) {
        break missingId;
      }

      return new ActivityGiftTransactionsBinding((LinearLayout) rootView, backButton, helpButton, balanceAmount, sentAmount, notAcceptedAmount, diamondsLayout, pendingLogs, pendingLogsRetry, noLogsLayout, progress, errorState, refreshLayout, transactionsRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
