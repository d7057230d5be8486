/*
 * Wraps the loading layout's root, animation, progress bar and text in one object. Only bind is
 * offered, so the caller must inflate the layout first and pass its LinearLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.showtimeapp.R;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView ctLoadAnimation;

    /**
     * The same object as rootView: bind assigns the cast root here instead of looking up a child.
     */
    @NonNull
    public final LinearLayout loadingContainer;

    @NonNull
    public final ProgressBar ctProgressBar;

    @NonNull
    public final TextView tvLoading;

    public LoadingBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView ctLoadAnimation,
            @NonNull LinearLayout loadingContainer, @NonNull ProgressBar ctProgressBar,
            @NonNull TextView tvLoading) {
        this.rootView = rootView;
        this.ctLoadAnimation = ctLoadAnimation;
        this.loadingContainer = loadingContainer;
        this.ctProgressBar = ctProgressBar;
        this.tvLoading = tvLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run animation, then progress bar, then text, and the first missing one aborts with
     * its id. The root must be a LinearLayout, because it is cast twice.
     */
    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ctLoadAnimation;
            LottieAnimationView ctLoadAnimation = ViewBindings.findChildViewById(rootView, id);
            if (ctLoadAnimation == null) {
                break missingId;
            }

            // No lookup and no null check here: the root itself fills the container role, and the
            // cast throws ClassCastException if the root is some other view type.
            LinearLayout loadingContainer = (LinearLayout) rootView;

            id = R.id.ctProgressBar;
            ProgressBar ctProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (ctProgressBar == null) {
                break missingId;
            }

            id = R.id.tvLoading;
            TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            return new LoadingBinding((LinearLayout) rootView, ctLoadAnimation, loadingContainer,
                    ctProgressBar, tvLoading);
        }
        // Runs only after a break; id holds whichever of the three lookups failed, and it is
        // turned into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
