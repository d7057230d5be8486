/*
 * Collects the onboarding screen's back button, dots indicator, skip control, title and
 * swipe-lockable pager from a RelativeLayout root. Only bind is offered, so the caller inflates
 * the layout and passes its root. bind checks each child in turn, throws naming the first one that
 * is absent, and builds the binding only when all five are present.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.core.util.SwipeLockableViewPager;
import com.showtimeapp.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public final class OnboardingBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final SpringDotsIndicator indicator;

    @NonNull
    public final AlitaTextView skipButton;

    @NonNull
    public final AlitaTextView title;

    /**
     * Keeps the pager's own type, SwipeLockableViewPager, so callers can use its methods without a
     * cast.
     */
    @NonNull
    public final SwipeLockableViewPager viewPager;

    public OnboardingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
            @NonNull SpringDotsIndicator indicator, @NonNull AlitaTextView skipButton,
            @NonNull AlitaTextView title, @NonNull SwipeLockableViewPager viewPager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.indicator = indicator;
        this.skipButton = skipButton;
        this.title = title;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The order of checks decides which id the error reports when several are missing: the back
     * button is checked first and the pager last.
     */
    @NonNull
    public static OnboardingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.indicator;
            SpringDotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            // The lookup id is skipBtn, while the field is named skipButton.
            id = R.id.skipBtn;
            AlitaTextView skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            // This id comes from a different package's R class than the other ids. It is still
            // searched for under the same root, so the layout's title view must carry exactly this
            // id.
            id = com.hbb20.R.id.title;
            AlitaTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.viewPager;
            SwipeLockableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new OnboardingBinding((RelativeLayout) rootView, backButton, indicator,
                    skipButton, title, viewPager);
        }
        // Any break lands here, and the stored id is turned into its resource name for the
        // exception text. If id were not a known resource, getResourceName would throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
