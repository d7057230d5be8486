/*
 * Binds the quiz and poll screen, which holds the data, loading, error and empty-state views side
 * by side under a ConstraintLayout root, together with a pull-to-refresh container. inflate
 * creates the layout and forwards to bind. bind finds eleven children in a fixed order and only
 * then constructs the object, so a half-filled binding is never returned. The fields are final, so
 * what the screen shows is changed through these views, such as their visibility, never by
 * replacing them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.view.customviews.AlitaQuestionView;
import com.showtimeapp.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class QuizPollBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flDataView;

    /**
     * A ConstraintLayout Group is itself a View, so it is found and null-checked like the visible
     * children.
     */
    @NonNull
    public final Group groupDisplay;

    @NonNull
    public final ScrollingPagerIndicator indicators;

    @NonNull
    public final TextView mtErrorMessage;

    @NonNull
    public final ImageView qaErrorImageView;

    @NonNull
    public final TextView qaErrorTitle;

    @NonNull
    public final LinearLayout qaLoadingView;

    @NonNull
    public final ProgressBar qaProgressBar;

    /**
     * Filled from the view with id qaVP, not an id named qaView.
     */
    @NonNull
    public final AlitaQuestionView qaView;

    @NonNull
    public final SwipeRefreshLayout refreshQA;

    /**
     * Filled from the view with id rlEmptyQAView; only the constructor parameter and this field
     * use the name emptyQALayout.
     */
    @NonNull
    public final RelativeLayout emptyQALayout;

    public QuizPollBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flDataView,
            @NonNull Group groupDisplay, @NonNull ScrollingPagerIndicator indicators,
            @NonNull TextView mtErrorMessage, @NonNull ImageView qaErrorImageView,
            @NonNull TextView qaErrorTitle, @NonNull LinearLayout qaLoadingView,
            @NonNull ProgressBar qaProgressBar, @NonNull AlitaQuestionView qaView,
            @NonNull SwipeRefreshLayout refreshQA,
            @NonNull RelativeLayout emptyQALayout) {
        this.rootView = rootView;
        this.flDataView = flDataView;
        this.groupDisplay = groupDisplay;
        this.indicators = indicators;
        this.mtErrorMessage = mtErrorMessage;
        this.qaErrorImageView = qaErrorImageView;
        this.qaErrorTitle = qaErrorTitle;
        this.qaLoadingView = qaLoadingView;
        this.qaProgressBar = qaProgressBar;
        this.qaView = qaView;
        this.refreshQA = refreshQA;
        this.emptyQALayout = emptyQALayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is used for layout parameters even when attachToParent is false. With true it
     * must be non-null, because addView is called on it directly.
     */
    @NonNull
    public static QuizPollBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quiz_poll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order matches the constructor's argument order, and the first absent view ends
     * the search. For example, if both qaErrorTitle and refreshQA are missing, the error reports
     * qaErrorTitle.
     */
    @NonNull
    public static QuizPollBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.flDataView;
            FrameLayout flDataView = ViewBindings.findChildViewById(rootView, id);
            if (flDataView == null) {
                break missingId;
            }

            id = R.id.groupDisplay;
            Group groupDisplay = ViewBindings.findChildViewById(rootView, id);
            if (groupDisplay == null) {
                break missingId;
            }

            id = R.id.indicators;
            ScrollingPagerIndicator indicators = ViewBindings.findChildViewById(rootView, id);
            if (indicators == null) {
                break missingId;
            }

            id = R.id.mtErrorMessage;
            TextView mtErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (mtErrorMessage == null) {
                break missingId;
            }

            id = R.id.qaErrorImageView;
            ImageView qaErrorImageView = ViewBindings.findChildViewById(rootView, id);
            if (qaErrorImageView == null) {
                break missingId;
            }

            id = R.id.qaErrorTitle;
            TextView qaErrorTitle = ViewBindings.findChildViewById(rootView, id);
            if (qaErrorTitle == null) {
                break missingId;
            }

            id = R.id.qaLoadingView;
            LinearLayout qaLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (qaLoadingView == null) {
                break missingId;
            }

            id = R.id.qaProgressBar;
            ProgressBar qaProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (qaProgressBar == null) {
                break missingId;
            }

            id = R.id.qaVP;
            AlitaQuestionView qaView = ViewBindings.findChildViewById(rootView, id);
            if (qaView == null) {
                break missingId;
            }

            id = R.id.refreshQA;
            SwipeRefreshLayout refreshQA = ViewBindings.findChildViewById(rootView, id);
            if (refreshQA == null) {
                break missingId;
            }

            id = R.id.rlEmptyQAView;
            RelativeLayout rlEmptyQAView = ViewBindings.findChildViewById(rootView, id);
            if (rlEmptyQAView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. The cast runs last, so a wrong root type shows
            // up as ClassCastException only after all eleven children were found.
            return new QuizPollBinding((ConstraintLayout) rootView, flDataView, groupDisplay,
                    indicators, mtErrorMessage, qaErrorImageView, qaErrorTitle, qaLoadingView,
                    qaProgressBar, qaView, refreshQA, rlEmptyQAView);
        }
        // id holds the failing lookup's id, and it is turned into a name such as package:id/qaVP
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
