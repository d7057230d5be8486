/*
 * Screen with a contact link, a back control and two social-page links, whose click handlers
 * Butter Knife attaches during onCreate. Back navigation, from the button or the system, reopens
 * HomeActivity through openScreen instead of simply popping this activity. Each social link first
 * probes for the service's app package and falls back to a web address when that probe throws.
 */
package com.obvirix.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.ui.BaseActivity;
import com.showtimeapp.R;

/**
 * This activity has been deprecated.
 */
@Deprecated
public class RulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        ButterKnife.bind(this);

        setupBaseViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rules;
    }

    @OnClick(R.id.contact_us)
    public void onContactUsClick() {
        // Any failure to start the mail activity, such as no app handling the intent, is printed
        // and dropped so the tap cannot crash the screen.
        try {
            startActivity(buildMailIntent("help@support.example", "App Help"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.back_btn)
    public void backClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so backClick and the system back key both lead to
        // HomeActivity.
        openScreen(HomeActivity.class,true);
    }

    @OnClick(R.id.fb)
    public void onFbClick() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // sends control to the catch and the web page; a failing startActivity on the app link
            // lands in the same catch.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.example/exampleapp")));
        }
    }

    @OnClick(R.id.twitter)
    public void onTwitterClick() {
        try {
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleApp")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.example/ExampleApp")));
        }
    }

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }
}
