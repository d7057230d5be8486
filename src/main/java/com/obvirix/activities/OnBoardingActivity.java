/*
 * Shows a full-screen welcome screen with a black status bar, a start button that sends the user
 * onward, and a terms text with two tappable links. onCreate binds the views and then calls
 * setupTermsLinks. That method builds two ClickableSpan objects and passes them, with their
 * matching string resources, to applyClickableSpans, which attaches each span to the first place
 * its text appears. onStartClick reads the sign-in state and the current user, then picks home,
 * profile fill, language choice or phone verification and opens it with openScreen(..., true).
 */
package com.obvirix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.models.UserSelf;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.ui.BaseActivity;
import com.obvirix.ui.WebViewActivity;
import com.showtimeapp.R;

@Deprecated
public class OnBoardingActivity extends BaseActivity {

    @BindView(R.id.tnc)
    TextView termsAndPrivacyTextView;

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreenLayout();
        applyStatusBarColor(ContextCompat.getColor(this, R.color.black));
        // Binding has to come before setupTermsLinks, because termsAndPrivacyTextView stays null
        // until it is bound.
        ButterKnife.bind(this);
        setupTermsLinks();
    }

    @OnClick(R.id.start)
    public void onStartClick() {
        ApplicationHelper.getInstance().logEvent("click_get_started", null);
        trackGetStartedClicked();
        UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
        // The user goes down the signed-in path only when no sign-in is needed and a current user
        // exists; in every other case the flow starts at the language or phone step.
        if (!AuthorizationHelper.needsSignedIn() && user != null) {
            // A non-empty username that was not system generated goes to home; an empty or
            // system-generated username goes to profile fill.
            if (!user.username.isEmpty() && !user.is_system_generated_username) {
                openScreen(HomeActivity.class, true);
            } else {
                openScreen(ProfileFillActivity.class, true);
            }
        } else {
            LocoApplication.getInstance().getPreferences().getStartedFlag().get(false);
            // -1 means no language has been chosen yet
            if (LocoApplication.getInstance().getPreferences().getLanguageUtil().get(-1) == -1) {
                openScreen(LanguageSelectActivity.class, true);
            } else {
                openScreen(PhoneNumberVerificationActivity.class, true);
            }
        }
    }

    /**
     * Pairs linkTexts[i] with clickableSpans[i], so clickableSpans must be at least as long as
     * linkTexts. Each span covers only the first match of its text. If a text is absent, indexOf
     * gives -1 and setSpan throws, so the caller has to handle that.
     */
    public void applyClickableSpans(TextView textView, String[] linkTexts, ClickableSpan[] clickableSpans) {
        SpannableString ss = new SpannableString(textView.getText());
        for (int i = 0; i < linkTexts.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String linkText = linkTexts[i];
            int startIndexOfLink = textView.getText().toString().indexOf(linkText);
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted right at its
            // start or end.
            ss.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A highlight colour of 0 is fully transparent, so tapping a link shows no selection
        // background.
        textView.setHighlightColor(0);
        // Without LinkMovementMethod, touches on the view never reach the spans' onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss, TextView.BufferType.SPANNABLE);
    }


    /**
     * Both spans open WebViewActivity with a "url" and a "title" extra and draw their text without
     * underline; they differ only in those two extras.
     */
    private void setupTermsLinks() {
        ClickableSpan terms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent webViewIntent = new Intent(OnBoardingActivity.this, WebViewActivity.class);
                webViewIntent.putExtra("url", "http://www.onboarding-app.example/terms.html");
                webViewIntent.putExtra("title", "Terms and conditions");
                startActivity(webViewIntent);
                // Invalidating redraws the view, so updateDrawState runs again with the current
                // pressed state.
                widget.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.setUnderlineText(false); // set to false to remove underline

                // The selected text decides the colour only while the view is pressed and has a
                // selection; otherwise the link is drawn white.
                if (termsAndPrivacyTextView.isPressed() && termsAndPrivacyTextView.getSelectionStart() != -1) {

                    String seletedText = termsAndPrivacyTextView.getText().toString().substring(termsAndPrivacyTextView.getSelectionStart(), termsAndPrivacyTextView.getSelectionEnd());
                    if (seletedText.equals("Highlight Link")) {
                        ds.setColor(Color.BLUE);
                    } else {
                        ds.setColor(Color.WHITE);
                    }
                } else {
                    ds.setColor(Color.WHITE);
                }

            }

        };

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent webViewIntent = new Intent(OnBoardingActivity.this, WebViewActivity.class);
                webViewIntent.putExtra("url", "http://www.onboarding-app.example/privacy.html");
                webViewIntent.putExtra("title", "Privacy Policy");
                startActivity(webViewIntent);
                widget.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.setUnderlineText(false); // set to false to remove underline

                if (termsAndPrivacyTextView.isPressed() && termsAndPrivacyTextView.getSelectionStart() != -1) {
                    String seletedText = termsAndPrivacyTextView.getText().toString().substring(termsAndPrivacyTextView.getSelectionStart(), termsAndPrivacyTextView.getSelectionEnd());
                    if (seletedText.equals("Highlight Link")) {
                        ds.setColor(Color.BLUE);
                    } else {
                        ds.setColor(Color.WHITE);

                    }
                } else {
                    ds.setColor(Color.WHITE);
                }

            }

        };
        // If anything here throws, for example a link text missing from the view's text, the
        // exception is caught and the view keeps its plain, unlinked text.
        try {
            applyClickableSpans(termsAndPrivacyTextView, new String[]{getString(R.string.terms_and_conditions), getString(R.string.privacy_policy)}, new ClickableSpan[]{terms, privacy}
            );
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_onboarding;
    }
}
