/*
 * Binds an onboarding screen whose RelativeLayout root holds a back button, a continue button, two
 * info texts, a page indicator text, a skip text and a ViewPager2. bind takes a view tree that is
 * already inflated; this class does not inflate anything itself. The seven children are looked up
 * by id in order, and the first missing one ends the method with an exception.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

/**
 * The fields are public and final, so callers read views straight off the instance, and none of
 * them can be swapped after construction.
 */
public final class OnboardingBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final Button continueBtn;

    @NonNull
    public final AlitaTextView infoText;

    @NonNull
    public final AlitaTextView infoText2;

    @NonNull
    public final AlitaTextView pageInfo;

    @NonNull
    public final AlitaTextView skipBtn;

    /**
     * Holds the onboarding pages. Like every child field, bind checks that it is non-null before
     * the instance is built.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Assigns without checks, so building an instance directly skips bind's check that each view
     * exists.
     */
    public OnboardingBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
            @NonNull Button continueBtn, @NonNull AlitaTextView infoText,
            @NonNull AlitaTextView infoText2, @NonNull AlitaTextView pageInfo,
            @NonNull AlitaTextView skipBtn, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.continueBtn = continueBtn;
        this.infoText = infoText;
        this.infoText2 = infoText2;
        this.pageInfo = pageInfo;
        this.skipBtn = skipBtn;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingBinding2 bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out past the return with id set to that
        // lookup's id.
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.continueBtn;
            Button continueBtn = ViewBindings.findChildViewById(rootView, id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.infoText;
            AlitaTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.infoText2;
            AlitaTextView infoText2 = ViewBindings.findChildViewById(rootView, id);
            if (infoText2 == null) {
                break missingId;
            }

            id = R.id.pageInfo;
            AlitaTextView pageInfo = ViewBindings.findChildViewById(rootView, id);
            if (pageInfo == null) {
                break missingId;
            }

            id = R.id.skipBtn;
            AlitaTextView skipBtn = ViewBindings.findChildViewById(rootView, id);
            if (skipBtn == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException even after
            // every child was found.
            return new OnboardingBinding2((RelativeLayout) rootView, backButton, continueBtn,
                    infoText, infoText2, pageInfo, skipBtn, viewPager);
        }
        // Example: a layout that has backButton and continueBtn but lacks infoText leaves id at
        // R.id.infoText, so the message names infoText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
