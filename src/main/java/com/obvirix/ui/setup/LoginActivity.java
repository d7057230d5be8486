/*
 * Hosts a two-page account pager that cannot be swiped. Once a signup completes, it fetches the
 * user, logs a login or signup analytics event and moves on to SplashActivity. When sign-in is not
 * needed, it skips all of this and opens the application's start activity instead. Activity
 * results are forwarded to whichever page is current.
 */
package com.obvirix.ui.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.activities.SplashActivity;
import com.obvirix.models.UserSelf;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.Ua;
import com.obvirix.views.LockableViewPager;
import com.showtimeapp.R;

/**
 * role of this activity is to handle user registration and then redirect to {@link SplashActivity}
 */
@Deprecated
public class LoginActivity extends BaseActivity implements FragmentEventsListener, SelectAccountFragment.onRegisterClick {
    public static final String TAG = "com.obvirix.ui.setup.LoginActivity";

    private LoginTabsPagerAdapter pagerAdapter;
    @BindView(R.id.pager)
    LockableViewPager viewPager;
    @BindView(R.id.main_content)
    CoordinatorLayout mCoordinatorLayout;
    private Context context = null;

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves pagerAdapter and the bound views unset, since the activity is
        // already finishing.
        if (redirectIfNotSignedIn()) {
            return;
        }

        context = this;
        ButterKnife.bind(this);
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // With paging disabled users cannot swipe, and openRegistration switches pages instead.
        viewPager.setPagingEnabled(false);
    }

    /**
     * Opens the start activity instead and finishes this one when no sign-in is needed.
     */
    private boolean redirectIfNotSignedIn() {
        if (!AuthorizationHelper.needsSignedIn()) {
            startActivity(new Intent(this, ApplicationHelper.getStartActivity()));
            finish();
            return true;
        }
        return false;
    }

    private LoginTabsPagerAdapter createPagerAdapter() {
        return new LoginTabsPagerAdapter(getSupportFragmentManager(), context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current page is cast to SelectAccountFragment, which matches both pages the adapter
        // creates.
        SelectAccountFragment fragment = (SelectAccountFragment) pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFragmentEvent(FragmentEventsListener.Event event) {
        switch (event) {
            case SIGNUP_COMPLETED:
                // Posting to the UI thread lets a caller on any thread report the event, since
                // fetchUserDetails shows a progress dialog.
                runOnUiThread(
                        this::fetchUserDetails
                );
                break;
            default:
                // PROFILE_MADE and PROFILE_EXISTS are not handled here and raise
                // IllegalArgumentException.
                throw new IllegalArgumentException("cannot handle event " + event);
        }
    }

    private void fetchUserDetails() {
        showProgress(getString(R.string.fetching_user_details));
        ApplicationHelper.getInstance().fetchUser(
                this::handleUserDetails,
                this::onUserDetailsError
        );
    }

    private void handleUserDetails(UserSelf self) {
        SelectAccountFragment fragment = (SelectAccountFragment) pagerAdapter.getCurrentFragment();
        // A missing current fragment counts as a login, so logLogin is used.
        boolean isRegister = fragment != null && fragment.isRegisterMode;
        if (!isRegister) {
            Answers.getInstance().logLogin(new LoginEvent()

                    .putMethod(LocoApplication.getInstance().getPreferences().getBackendType().get())
                    .putSuccess(true)
                    .putCustomAttribute("username", self.username)
                    .putCustomAttribute("option_uid", self.uid));
        } else {
            Answers.getInstance().logSignUp(new SignUpEvent()
                    .putMethod(LocoApplication.getInstance().getPreferences().getBackendType().get())
                    .putSuccess(true)
                    .putCustomAttribute("username", self.username)
                    .putCustomAttribute("option_uid", self.uid));
        }
        Ua.getInstance().refreshUser();
        dismissProgressDialog();
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing takes this activity off the back stack, so back from SplashActivity does not
        // return to login.
        finish();
    }

    private void onUserDetailsError(Throwable e) {
        // Errors are not logged to analytics: the user still goes to SplashActivity, and the
        // dialog is dismissed after finish is requested.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
        dismissProgressDialog();
    }

    @Override
    public void openRegistration() {
        viewPager.setCurrentItem(
                /* index of next item */
                (viewPager.getCurrentItem() + 1) % 2, /* smoothly scroll */ true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }
}
