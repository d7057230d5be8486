/*
 * Binds the fragment_instream_q_a layout: a back ImageView, a MotionLayout, a toolbar
 * ConstraintLayout, two text views and a ViewPager2. inflate creates the layout and passes its
 * root to bind. bind finds the six children by id in order and returns a holder with them and the
 * ConstraintLayout root, or throws naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ZenleNoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    /**
     * Found by id motionLayoutResults, so the element under that id must be a MotionLayout; a
     * plain ConstraintLayout there fails the cast in bind.
     */
    @NonNull
    public final MotionLayout motionLayout;

    /**
     * Found by id rlToolbar and cast to ConstraintLayout, so that element must be a
     * ConstraintLayout or subclass.
     */
    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final AppCompatTextView questionsHeading;

    @NonNull
    public final AppCompatTextView results;

    @NonNull
    public final ViewPager2 pager;

    public ZenleNoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
            @NonNull MotionLayout motionLayout, @NonNull ConstraintLayout toolbar,
            @NonNull AppCompatTextView questionsHeading, @NonNull AppCompatTextView results,
            @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.motionLayout = motionLayout;
        this.toolbar = toolbar;
        this.questionsHeading = questionsHeading;
        this.results = results;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZenleNoBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the inflater returns the layout's own root instead of parent.
        // When attachToParent is true the root is added by hand below, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_instream_q_a, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZenleNoBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.motionLayoutResults;
            MotionLayout motionLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, id);
            if (motionLayout == null) {
                break missingId;
            }

            id = R.id.rlToolbar;
            ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvQuestionsHeading;
            AppCompatTextView questionsHeading = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (questionsHeading == null) {
                break missingId;
            }

            id = R.id.tvResults;
            AppCompatTextView results = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (results == null) {
                break missingId;
            }

            id = R.id.vpContainer;
            // This is the last lookup. Reaching the return below means all six ids were found
            // under rootView.
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so it must itself be a ConstraintLayout or
            // this throws ClassCastException.
            return new ZenleNoBinding((ConstraintLayout) rootView, ivBack, motionLayout, toolbar,
                    questionsHeading, results, pager);
        }
        // For example, a layout without vpContainer but with the five earlier views reports
        // :id/vpContainer, not the field name pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
