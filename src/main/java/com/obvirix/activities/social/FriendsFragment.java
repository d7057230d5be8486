/*
 * Hosts a friends search screen whose results appear in a child FriendsPreviewFragment, shown only
 * once the tab becomes visible and contact access has been settled. onViewCreated creates that
 * child and registers this fragment as its contact callback. setUserVisibleHint then either asks
 * for the contacts permission or shows the child, and onRequestPermissionsResult shows it after
 * the user answers. Typed text is forwarded to the child's search, and losing focus logs the
 * static actionsCount and resets it.
 */
package com.obvirix.activities.social;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.activities.HomeActivity;
import com.obvirix.fragments.BaseFragment;
import com.obvirix.fragments.social.FriendsPreviewFragment;
import com.showtimeapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsFragment extends BaseFragment implements FriendsPreviewFragment.ContactCallback {

    /**
     * Static, so every instance and the static focus listener share one counter; it is zeroed in
     * onViewCreated and after each logged session.
     */
    public static int actionsCount;
    private FriendsPreviewFragment previewFragment;
    private HomeActivity homeActivity;
    private boolean needsContactsLoad;
    @BindView(R.id.social_preview_container) FrameLayout friendsFragmentContainer;
    @BindView(R.id.social_preview_search) EditText searchView;
    @BindView(R.id.social_preview_clear_search) ImageButton clearBtn;
    @BindView(R.id.player_banner) LinearLayout homeGraphic;

    public static FriendsFragment newInstance() {
        return new FriendsFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity, or this cast throws ClassCastException.
        homeActivity = (HomeActivity) context;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
        actionsCount = 0;
        // Arms the first-visibility load; the child fragment is not attached here, only when
        // setUserVisibleHint or the permission result calls showPreview.
        needsContactsLoad = true;
        previewFragment = new FriendsPreviewFragment();
        previewFragment.setContactCallback(this);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPreview() {
        homeGraphic.setVisibility(View.GONE);
        // commit throws IllegalStateException once the host's state is saved; the exception is
        // swallowed, leaving the banner hidden but no preview shown.
        try {
            getChildFragmentManager().beginTransaction().replace(R.id.social_preview_container, previewFragment)
                    .commit();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override public void onContactsUpdated() {

        // getString needs an attached context, so callbacks that arrive after detach are ignored.
        if (isAdded()) {
            searchView.setHint(getString(R.string.search_users_and_contacts_hint));
        }
    }

    @Override public void onPermissionNeeded() {
        if (isAdded()) {
            searchView.setHint(getString(R.string.search_users_only_hint));
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // needsContactsLoad is cleared and homeActivity.isActive set true before anything else, so
        // later visibility changes skip this block; a missing permission re-arms
        // needsContactsLoad, which only matters once isActive is false again.
        if (isVisibleToUser && needsContactsLoad && !homeActivity.isActive) {
            homeActivity.isActive = true;
            needsContactsLoad = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(homeActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    needsContactsLoad = true;
                    // Request code 29 is matched in onRequestPermissionsResult; the preview waits
                    // for that answer.
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 29);
                } else {
                    showPreview();
                }
            } else {
                showPreview();
                // Before runtime permissions the grant is reported once as accepted
                if (!LocoApplication.getInstance().getPreferences().getImportPermissionGrantedEventSent().get(false)) {
                    homeActivity.trackContactPermissionDialog("accept");
                    LocoApplication.getInstance().getPreferences().getImportPermissionGrantedEventSent().set(true);
                }
            }
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 29) {
            // For code 29 the preview is shown whether access was granted or not; an empty result
            // array, as when the request is interrupted, leaves the flag false and is tracked as a
            // deny.
            boolean isAllAllowed = false;
            for (int index = 0; index < permissions.length; index++) {
                isAllAllowed = grantResults[index] == PackageManager.PERMISSION_GRANTED;
            }

            if (isAllAllowed) {
                needsContactsLoad = false;
                homeActivity.trackContactPermissionDialog("accept");
            } else {
                homeActivity.trackContactPermissionDialog("deny");
            }
            showPreview();
        } else {
            // Any other request code belongs to the child fragment, so the result is passed on to
            // it.
            if (previewFragment != null) {
                previewFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void setupListeners() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button is visible exactly while the field holds text, e.g. hidden
                // again when the last character is deleted.
                clearBtn.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
                if (previewFragment != null) {
                    try {
                        previewFragment.search(charSequence.toString());
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        clearBtn.setOnClickListener(FriendsFragment.this::clearSearch);
        searchView.setOnFocusChangeListener(FriendsFragment::onSearchFocusChanged);
    }

    private void clearSearch(View view) {
        // Setting empty text also fires onTextChanged, which hides the button and runs an empty
        // search on the child.
        searchView.setText("");
        view.setVisibility(View.GONE);
    }

    private static void onSearchFocusChanged(View view, boolean hasFocus) {
        // A session ends when the field loses focus: the count is logged as actions_count and
        // zeroed for the next session.
        if (!hasFocus) {
            JSONObject params = new JSONObject();
            try {
                params.put("actions_count", actionsCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApplicationHelper.getInstance().logEvent("search_friend_session", params);
            actionsCount = 0;
        }
    }
}
