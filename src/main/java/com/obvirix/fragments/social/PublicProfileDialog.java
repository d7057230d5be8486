/*
 * Shows another user's public profile stats in a bottom sheet, with one button that changes the
 * friendship status with that user. setupDialog inflates and binds the layout, starts placeholder
 * shimmers and calls fetchProfile, which loads the profile on an io thread and hands it to
 * bindProfile on the main thread. bindProfile fills the stats, stores the starting status in both
 * initialStatus and currentStatus, and draws the button through updateStatusButton. Each button
 * action runs a user API call, directly or after a confirmation alert, and both its success and
 * its error go through updateStatus, which sets currentStatus to the new or the previous status.
 * onStop drops pending requests, onStart refetches if no profile has loaded yet, and onDismiss
 * tells the callback only when the status ended up different from where it started.
 */
package com.obvirix.fragments.social;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.enums.social.SocialStatus;
import com.obvirix.models.UserSelf;
import com.obvirix.models.config.Configuration;
import com.obvirix.models.social.PublicProfile;
import com.obvirix.models.social.SocialRequestModel;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.MyErrorHandler;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.views.LocoAlertDialog;
import com.obvirix.views.LocoButton;
import com.showtimeapp.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PublicProfileDialog extends BottomSheetDialogFragment {

    /**
     * Set in onAttach by casting the host context, so a host that is not a BaseActivity fails
     * there with a ClassCastException; used for tracking, snackbars, Glide and color lookups.
     */
    private BaseActivity activity;
    private DismissCallback dismissCallback;
    /**
     * Holds every network subscription; created in setupDialog before the first fetch and cleared
     * in onStop, so responses to requests still in flight are no longer delivered after the
     * fragment stops.
     */
    private CompositeSubscription subscriptions;

    @BindView(R.id.shimmer_played)
    ShimmerLayout playedShimmerText;

    @BindView(R.id.shimmer_won)
    ShimmerLayout wonShimmerText;

    @BindView(R.id.shimmer_answers)
    ShimmerLayout answersShimmerText;

    @BindView(R.id.shimmer_streak)
    ShimmerLayout streakShimmer;

    @BindView(R.id.shimmer_quiz)
    ShimmerLayout quizShimmer;
    @BindView(R.id.shimmer_balance)
    ShimmerLayout balanceShimmer;

    @BindView(R.id.shimmer_friends)
    ShimmerLayout friendsShimmer;

    @BindView(R.id.shimmer_coin)
    ShimmerLayout coinShimmer;

    @BindView(R.id.pp_games_played)
    TextView gamesPlayed;

    @BindView(R.id.pp_won)
    TextView gamesWon;

    @BindView(R.id.pp_answers)
    TextView answered;

    @BindView(R.id.shimmer_name)
    ShimmerLayout shimmerName;

    @BindView(R.id.shimmer_button)
    ShimmerLayout shimmerButton;

    @BindView(R.id.shimmer_username)
    ShimmerLayout shimmerUserName;

    @BindView(R.id.shimmer_image)
    ShimmerLayout shimmerImage;

    @BindView(R.id.pp_username)
    TextView userName;

    @BindView(R.id.pp_full_name)
    TextView fullName;

    @BindView(R.id.pp_balance)
    TextView balanceView;

    @BindView(R.id.pp_user_image)
    ImageView userImage;

    @BindView(R.id.pp_status_btn)
    LocoButton statusButton;

    @BindView(R.id.pp_played_value)
    TextView playedValue;

    @BindView(R.id.pp_streak_value)
    TextView streakValue;

    @BindView(R.id.pp_coin_value)
    TextView coinValue;

    @BindView(R.id.pp_friends_value)
    TextView friendsValue;

    /**
     * Built once from userId in setupDialog and passed unchanged to the add, cancel, remove and
     * accept calls.
     */
    private SocialRequestModel requestModel;
    private String userId;
    /**
     * A SocialStatus code; until a profile loads both this and initialStatus keep the int default,
     * so they are equal and onDismiss cannot fire the callback.
     */
    private int currentStatus;
    private String displayName;
    private int initialStatus;
    /**
     * Lets onStart tell whether a profile already arrived or the fetch must run again.
     */
    private boolean profileLoaded;
    /**
     * Set in onStop and cleared in onStart; onStart does nothing unless it is set, so the first
     * start after setupDialog does not start a second fetch.
     */
    private boolean stopped;

    @BindView(R.id.pp_streak_section)
    LinearLayout streakSection;

    // Closes the dialog once the sheet has been swiped away.
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Stores the id in the fragment arguments under "userId", where setupDialog reads it back; a
     * null id makes setupDialog dismiss at once.
     */
    public static PublicProfileDialog create(String userId) {
        PublicProfileDialog publicProfileDialog = new PublicProfileDialog();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        publicProfileDialog.setArguments(args);
        return publicProfileDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns this so it can be chained after create.
     */
    public PublicProfileDialog setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only notify when the friendship status changed while the dialog was open.
        if (dismissCallback != null && initialStatus != currentStatus) {
            dismissCallback.onDismiss();
        }
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout is inflated with no parent and then set as the dialog content, so the design
        // library wraps it in its bottom sheet container.
        View view = View.inflate(getContext(), R.layout.dialog_user_profile, null);
        dialog.setContentView(view);

        userId = getArguments() != null ? getArguments().getString("userId") : null;

        // The content's parent is that sheet container; its CoordinatorLayout behavior is cast to
        // BottomSheetBehavior and made hideable, so a downward swipe can reach STATE_HIDDEN and
        // trigger bottomSheetCallback.
        View parent = (View) view.getParent();
        parent.setBackgroundResource(R.drawable.bottom_sheet_bg);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
            ((BottomSheetBehavior) behavior).setHideable(true);
        }
        // Views are bound before the userId check, the self check and the shimmer calls below, all
        // of which touch bound fields.
        ButterKnife.bind(this, view);
        if (userId == null) {
            dismiss();
            return;
        }
        // Hides the button up front when the id is the signed-in user's; once a profile arrives,
        // updateStatusButton sets visibility again from the status code.
        UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
        if (user != null) {
            if (userId.equals(user.uid)) {
                statusButton.setVisibility(View.GONE);
            }
        }
        // subscriptions and requestModel must exist before fetchProfile, which adds to
        // subscriptions.
        subscriptions = new CompositeSubscription();
        requestModel = new SocialRequestModel(userId);
        showShimmers();
        // Balance stays hidden and the button disabled until styleProfileViews runs in
        // bindProfile.
        balanceView.setVisibility(View.GONE);
        statusButton.setEnabled(false);
        fetchProfile();
    }

    /**
     * Called from setupDialog and from onStart when a stop interrupted the first load; results are
     * observed on the main thread because both handlers touch views.
     */
    private void fetchProfile() {
        subscriptions.add(ApiSingleton.instance().fetchSLApi().getUserPublicProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::bindProfile,
                        this::onProfileError
                ));
    }

    private void onProfileError(Throwable throwable) {
        // Ignores the error once the activity is going away or the fragment is no longer added.
        // Only MyErrorHandler.Err carries a message to show; any other error closes the dialog
        // silently.
        if (activity == null || activity.isFinishing() || !isAdded()) return;
        hideShimmers();
        dismiss();
        if (throwable instanceof MyErrorHandler.Err) {
            MyErrorHandler.Err err = (MyErrorHandler.Err) throwable;
            activity.showInfoSnackbar(err.message);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Skips all work if the fragment is detached. Placeholder styling and shimmers are cleared
     * before the null check, so they stop even when the profile is null and the dialog closes.
     */
    private void bindProfile(PublicProfile profile) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Only sets one static flag on FriendsPreviewFragment when its other static flag is
        // already set.
        if (FriendsPreviewFragment.searchActive) {
            FriendsPreviewFragment.searchReset = true;
        }
        activity.dismissProgressDialog();
        styleProfileViews();
        hideShimmers();
        if (profile == null) {
            dismiss();
            return;
        }
        initialStatus = profile.getStatus();
        currentStatus = profile.getStatus();
        profileLoaded = true;
        // Falls back to the username when there is no full name; used in the cancel and unfriend
        // confirmation messages.
        displayName = profile.getFullName() != null ? profile.getFullName() : profile.getUserName();
        gamesPlayed.setText(String.valueOf(profile.getGamesPlayed()));
        // Won over played, for example 3 won of 10 played gives "3/10"; Locale.ENGLISH keeps the
        // digits ASCII whatever the device locale.
        playedValue.setText(String.format(
                Locale.ENGLISH,
                "%d/%d",
                profile.getGamesWon(),
                profile.getGamesPlayed()
        ));
        streakValue.setText(String.valueOf(profile.getTotalStreakCount()));
        coinValue.setText(String.valueOf(profile.getTotalCoinsEarned()));
        friendsValue.setText(String.valueOf(profile.getTotalFriends()));
        gamesWon.setText(String.valueOf(profile.getGamesWon()));
        // Prefers the correct-answer total when it is positive; for example 0 correct and 25
        // answered shows 25.
        int answers = profile.getTotalCorrectAnswered() > 0 ? profile.getTotalCorrectAnswered() : profile.getQuestionsAnswered();
        answered.setText(String.valueOf(answers));
        balanceView.setVisibility(View.VISIBLE);
        // A zero amount is shown as plain "0" through an int cast; any other amount goes through
        // AndroidUtils.formatShortNumber after truncating to long and is inserted into the
        // profile_balance string.
        if (profile.getTotalAmountWon() == 0) {
            balanceView.setText(String.format(Locale.ENGLISH, "%d", (int) profile.getTotalAmountWon()));
        } else {
            balanceView.setText(String.format(getString(R.string.profile_balance), AndroidUtils.formatShortNumber((long) profile.getTotalAmountWon())));
        }
        Configuration configuration = LocoApplication.getInstance().getConfiguration();
        // The streak row shows only when a configuration exists and reports the "streak" feature
        // active.
        streakSection.setVisibility(configuration != null && configuration.isFeatureActive("streak") ? View.VISIBLE : View.GONE);
        // The image is requested only for a non-blank URL, with a circle transform and the default
        // picture as placeholder and error image.
        if (profile.getUserImage() != null && profile.getUserImage().trim().length() > 0) {
            Glide.with(activity)
                    .load(profile.getUserImage())
                    .apply(
                            new RequestOptions()
                                    .transform(new CircleTransform(activity))
                                    .error(R.drawable.default_profile_pic)
                                    .placeholder(R.drawable.default_profile_pic)
                    )
                    .listener(new RequestListener<Drawable>() {
                        // hideShimmers leaves shimmerImage running, so this listener is what stops
                        // it, on failure and on success alike; returning false lets Glide still
                        // set the error or loaded drawable.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            shimmerImage.stopShimmerAnimation();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            shimmerImage.stopShimmerAnimation();
                            return false;
                        }
                    })
                    .into(userImage);
        }
        // A blank or missing full name hides its view instead of showing empty text.
        if (profile.getFullName() != null && profile.getFullName().trim().length() > 0) {
            fullName.setText(profile.getFullName());
        } else {
            fullName.setVisibility(View.GONE);
        }
        userName.setText(profile.getUserName());
        // The button is drawn from the loaded status before its click listener is attached.
        updateStatusButton();
        setupStatusButton();
    }

    private void setupStatusButton() {
        statusButton.setOnClickListener(this::onStatusButtonClicked);
    }

    /**
     * Chooses the action from currentStatus: add and accept start a request at once, while a sent
     * request and an existing friendship each ask for confirmation first; any other code does
     * nothing. While a request runs, the button stays disabled with its shimmer on, which blocks
     * repeat taps until updateStatus re-enables it.
     */
    private void onStatusButtonClicked(View v) {
        if (currentStatus == SocialStatus.FRIEND_REQUEST_TOBE_SENT.getCode()) {
            statusButton.setEnabled(false);
            shimmerButton.startShimmerAnimation();
            activity.trackAddFriend("profile_modal", userId);
            subscriptions.add(
                    ApiSingleton.instance().fetchUserApi().flatMap(this::callAddFriend)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onAddSuccess,
                                    this::onAddError
                            )
            );
        } else if (currentStatus == SocialStatus.FRIEND_REQUEST_SENT.getCode()) {
            new LocoAlertDialog(activity)
                    .showDialog(new LocoAlertDialog.Builder()
                            .setMessage(String.format(getString(R.string.confirm_dialog_cancel), displayName))
                            .setPositiveButton(activity.getString(R.string.yes), this::confirmCancelRequest)
                            .setNegativeButton(activity.getString(R.string.no), this::dismissCancelRequest)
                    );
        } else if (currentStatus == SocialStatus.FRIENDS.getCode()) {
            new LocoAlertDialog(activity)
                    .showDialog(new LocoAlertDialog.Builder()
                            .setMessage(String.format(getString(R.string.confirm_dialog_un_friend), displayName))
                            .setPositiveButton(activity.getString(R.string.yes), this::confirmUnfriend)
                            .setNegativeButton(activity.getString(R.string.cancel), this::dismissUnfriend)
                    );
        } else if (currentStatus == SocialStatus.REQUESTED.getCode()) {
            statusButton.setEnabled(false);
            shimmerButton.startShimmerAnimation();
            activity.trackAcceptFriend("profile_modal", userId);
            subscriptions.add(
                    ApiSingleton.instance().fetchUserApi().flatMap(this::callAcceptRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onAcceptSuccess,
                                    this::onAcceptError
                            )
            );
        }
    }

    private Observable<JsonObject> callAddFriend(UserApi api) {
        return api.addFriend(requestModel);
    }


    /**
     * Success moves to FRIEND_REQUEST_SENT; onAddError restores FRIEND_REQUEST_TOBE_SENT so the
     * button shows Add again.
     */
    private void onAddSuccess(JsonObject response) {
        updateStatus(SocialStatus.FRIEND_REQUEST_SENT);
    }

    private void onAddError(Throwable throwable) {
        updateStatus(SocialStatus.FRIEND_REQUEST_TOBE_SENT);
    }

    /**
     * Runs from the alert's positive button; same disable, shimmer and subscribe pattern as the
     * add branch, using the cancel call.
     */
    private void confirmCancelRequest(DialogInterface dialog, int id) {
        statusButton.setEnabled(false);
        shimmerButton.startShimmerAnimation();
        activity.trackCancelFriend("profile_modal", "yes", userId);
        subscriptions.add(
                ApiSingleton.instance().fetchUserApi().flatMap(this::callCancelRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onCancelSuccess,
                                this::onCancelError
                        )
        );
    }

    private Observable<JsonObject> callCancelRequest(UserApi api) {
        return api.cancelRequest(requestModel);
    }

    /**
     * Success returns to the not-yet-sent state; onCancelError puts back FRIEND_REQUEST_SENT.
     */
    private void onCancelSuccess(JsonObject response) {
        updateStatus(SocialStatus.FRIEND_REQUEST_TOBE_SENT);
    }

    private void onCancelError(Throwable throwable) {
        updateStatus(SocialStatus.FRIEND_REQUEST_SENT);
    }

    /**
     * Only records the "no" answer and closes the alert; status and button are left as they were.
     */
    private void dismissCancelRequest(DialogInterface dialog, int id) {
        activity.trackCancelFriend("profile_modal", "no", userId);
        dialog.dismiss();
    }

    /**
     * Positive button of the unfriend alert; runs removeFriend with the same disable and shimmer
     * handling.
     */
    private void confirmUnfriend(DialogInterface dialog, int id) {
        statusButton.setEnabled(false);
        shimmerButton.startShimmerAnimation();
        activity.trackRemoveFriend("profile_modal", "yes", userId);
        subscriptions.add(
                ApiSingleton.instance().fetchUserApi().flatMap(this::callRemoveFriend)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onRemoveSuccess,
                                this::onRemoveError
                        )
        );
    }


    private Observable<JsonObject> callRemoveFriend(UserApi api) {
        return api.removeFriend(requestModel);
    }

    /**
     * Success leaves the user as not a friend; onRemoveError restores FRIENDS.
     */
    private void onRemoveSuccess(JsonObject response) {
        updateStatus(SocialStatus.FRIEND_REQUEST_TOBE_SENT);
    }

    private void onRemoveError(Throwable throwable) {
        updateStatus(SocialStatus.FRIENDS);
    }

    /**
     * Records the "no" answer and closes the alert without changing status.
     */
    private void dismissUnfriend(DialogInterface dialog, int id) {
        activity.trackRemoveFriend("profile_modal", "no", userId);
        dialog.dismiss();
    }


    private Observable<JsonObject> callAcceptRequest(UserApi api) {
        return api.acceptRequest(requestModel);
    }

    /**
     * Success makes the users friends; onAcceptError restores REQUESTED so Accept can be tapped
     * again.
     */
    private void onAcceptSuccess(JsonObject response) {
        updateStatus(SocialStatus.FRIENDS);
    }

    private void onAcceptError(Throwable throwable) {
        updateStatus(SocialStatus.REQUESTED);
    }

    /**
     * Every request result ends here. The guard drops results that arrive after the fragment is
     * detached; otherwise it re-enables the button, stops its shimmer and redraws it for the new
     * code.
     */
    private void updateStatus(SocialStatus status) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        statusButton.setEnabled(true);
        shimmerButton.stopShimmerAnimation();
        currentStatus = status.getCode();
        updateStatusButton();
    }


    /**
     * SELF hides the button. FRIEND_REQUEST_SENT and FRIENDS use the pressed background with white
     * text and alignText false. FRIEND_REQUEST_TOBE_SENT, REQUESTED and any unlisted code use the
     * accent background with newPrimary text and alignText true, and an unlisted code is labelled
     * Add.
     */
    private void updateStatusButton() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (currentStatus == SocialStatus.SELF.getCode()) {
            statusButton.setVisibility(View.GONE);
            return;
        } else {
            statusButton.setVisibility(View.VISIBLE);
        }

        boolean alignText;

        StatusUI statusUI;
        if (currentStatus == SocialStatus.FRIEND_REQUEST_SENT.getCode()) {
            statusUI = new StatusUI(R.drawable.secondary_accent_pressed, getString(R.string.requested), R.color.white);
            alignText = false;
        } else if (currentStatus == SocialStatus.FRIEND_REQUEST_TOBE_SENT.getCode()) {
            statusUI = new StatusUI(R.drawable.secondary_accent_button, getString(R.string.add), R.color.newPrimary);
            alignText = true;
        } else if (currentStatus == SocialStatus.FRIENDS.getCode()) {
            statusUI = new StatusUI(R.drawable.secondary_accent_pressed, getString(R.string.social_friends), R.color.white);
            alignText = false;
        } else if (currentStatus == SocialStatus.REQUESTED.getCode()) {
            statusUI = new StatusUI(R.drawable.secondary_accent_button, getString(R.string.accept), R.color.newPrimary);
            alignText = true;
        } else {
            statusUI = new StatusUI(R.drawable.secondary_accent_button, getString(R.string.add), R.color.newPrimary);
            alignText = true;
        }
        statusButton.setAlignText(alignText);
        statusButton.setBackgroundResource(statusUI.getBackgroundRes());
        statusButton.setTextColor(ContextCompat.getColor(activity, statusUI.getTextColorRes()));
        statusButton.setText(statusUI.getText());
        // Asks for a new layout because the label and alignment may have changed its size.
        statusButton.requestLayout();
    }


    /**
     * Clears the placeholder look: "#00000000" parses to a fully transparent color, and the sizes
     * are in sp. It also re-enables the button and shows the balance view hidden in setupDialog.
     */
    private void styleProfileViews() {
        statusButton.setEnabled(true);
        balanceView.setVisibility(View.VISIBLE);
        gamesPlayed.setBackgroundColor(Color.parseColor("#00000000"));
        gamesWon.setBackgroundColor(Color.parseColor("#00000000"));
        answered.setBackgroundColor(Color.parseColor("#00000000"));
        userName.setBackgroundColor(Color.parseColor("#00000000"));
        fullName.setBackgroundColor(Color.parseColor("#00000000"));
        balanceView.setBackgroundColor(Color.parseColor("#00000000"));

        gamesPlayed.setTextSize(22);
        gamesWon.setTextSize(22);
        answered.setTextSize(22);
        userName.setTextSize(14);
        fullName.setTextSize(16);
        balanceView.setTextSize(16);
    }


    /**
     * Stops eleven shimmers but not shimmerImage, which the Glide listener stops.
     */
    private void hideShimmers() {
        playedShimmerText.stopShimmerAnimation();
        wonShimmerText.stopShimmerAnimation();
        answersShimmerText.stopShimmerAnimation();
        shimmerUserName.stopShimmerAnimation();
        shimmerName.stopShimmerAnimation();
        shimmerButton.stopShimmerAnimation();
        streakShimmer.stopShimmerAnimation();
        quizShimmer.stopShimmerAnimation();
        friendsShimmer.stopShimmerAnimation();
        balanceShimmer.stopShimmerAnimation();
        coinShimmer.stopShimmerAnimation();
    }

    /**
     * Starts all twelve shimmers, including shimmerImage.
     */
    private void showShimmers() {
        shimmerImage.startShimmerAnimation();
        shimmerButton.startShimmerAnimation();
        playedShimmerText.startShimmerAnimation();
        wonShimmerText.startShimmerAnimation();
        answersShimmerText.startShimmerAnimation();
        shimmerName.startShimmerAnimation();
        shimmerUserName.startShimmerAnimation();
        streakShimmer.startShimmerAnimation();
        quizShimmer.startShimmerAnimation();
        friendsShimmer.startShimmerAnimation();
        balanceShimmer.startShimmerAnimation();
        coinShimmer.startShimmerAnimation();
    }

    /**
     * Implemented by the host to learn that the friendship status changed while the dialog was
     * open.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * clear() unsubscribes the pending requests but leaves the CompositeSubscription usable for
     * later adds.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        if (subscriptions != null)
            subscriptions.clear();
    }

    /**
     * After a real stop: if the profile had loaded, a friend request cleared in onStop will never
     * reach updateStatus, so the button is re-enabled with currentStatus still at its last
     * confirmed value; if it had not loaded, the fetch runs again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!stopped || subscriptions == null) return;
        stopped = false;
        if (profileLoaded) {
            statusButton.setEnabled(true);
            shimmerButton.stopShimmerAnimation();
        } else {
            fetchProfile();
        }
    }

    /**
     * Holds the background drawable, label and text color resource chosen for one status in
     * updateStatusButton.
     */
    class StatusUI {
        private int backgroundRes;
        private String text;

        public int getTextColorRes() {
            return textColorRes;
        }

        private int textColorRes;

        StatusUI(int backgroundRes, String text, int textColorRes) {
            this.backgroundRes = backgroundRes;
            this.text = text;
            this.textColorRes = textColorRes;
        }

        int getBackgroundRes() {
            return backgroundRes;
        }

        String getText() {
            return text;
        }
    }
}
