/*
 * Tells the user the app needs updating, with a button that opens the store listing and, when the
 * launching intent allows it, a skip button. onCreate binds the views, reads the can_skip extra,
 * picks the message and the skip button's visibility, and fills the version and build labels.
 * Skipping stores the build number in preferences and opens HomeActivity.
 */
package com.obvirix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.LocoApplication;
import com.obvirix.ui.BaseActivity;
import com.showtimeapp.R;

public class NotSupportedActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView version;

    @BindView(R.id.build)
    TextView build;


    @BindView(R.id.skip_btn)
    View mSkipBtn;


    @BindView(R.id.text_msg)
    TextView mTextMsg;

    /**
     * Stays false when the intent has no extras, so the skip button is hidden by default.
     */
    boolean canSkip;

    @OnClick(R.id.updateBtn)
    public void onUpdateClick() {
        try {
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupBaseViews();
        if (getIntent() != null && getIntent().getExtras() != null) {
            canSkip = getIntent().getBooleanExtra("can_skip", false);
        }
        if (canSkip) {
            mSkipBtn.setVisibility(View.VISIBLE);
            mTextMsg.setText(getString(R.string.update_text_skip));
        } else {
            mTextMsg.setText(getString(R.string.update_text));
            mSkipBtn.setVisibility(View.GONE);
        }
        // The skip listener is set here by hand; the view binding keeps the skip button only as a
        // field.
        findViewById(R.id.skip_btn).setOnClickListener(this::onSkipClicked);
        this.version.setText("3.1.0");
        this.build.setText("(113)");
    }

    // Remembers the skipped build so the update prompt is not shown again for it
    private void onSkipClicked(View view) {
        // Stores the same number shown in the build label.
        LocoApplication.getInstance().getPreferences().getSkippedVersion().set(113);
        openScreen(HomeActivity.class, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_not_supported;
    }
}
