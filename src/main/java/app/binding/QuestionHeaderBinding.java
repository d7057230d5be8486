/*
 * Wraps a question header layout: a nested ConstraintLayout, a Group and four text views (endsIn,
 * label, timer, votesAndAgo). With only bind available, the caller supplies an already inflated
 * root, which must be a ConstraintLayout. bind finds the six children by id in a fixed order and
 * stores them in final fields, or throws naming the first id not found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuestionHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout nested inside the root and found by id clQuestionHeader. It is a
     * different view from rootView even though both have the same type.
     */
    @NonNull
    public final ConstraintLayout header;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references. Toggling it can
     * therefore override visibility that was set on those views directly.
     */
    @NonNull
    public final Group endsInGroup;

    @NonNull
    public final AppCompatTextView endsIn;

    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final AppCompatTextView timer;

    @NonNull
    public final AppCompatTextView votesAndAgo;

    public QuestionHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout header, @NonNull Group endsInGroup,
            @NonNull AppCompatTextView endsIn, @NonNull AppCompatTextView label,
            @NonNull AppCompatTextView timer, @NonNull AppCompatTextView votesAndAgo) {
        this.rootView = rootView;
        this.header = header;
        this.endsInGroup = endsInGroup;
        this.endsIn = endsIn;
        this.label = label;
        this.timer = timer;
        this.votesAndAgo = votesAndAgo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuestionHeaderBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // This is the first lookup, so a root lacking clQuestionHeader is reported by that id
            // even if later views are missing too.
            id = R.id.clQuestionHeader;
            ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.groupEndsIn;
            Group endsInGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (endsInGroup == null) {
                break missingId;
            }

            id = R.id.tvEndsIn;
            AppCompatTextView endsIn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (endsIn == null) {
                break missingId;
            }

            id = R.id.tvLabel;
            AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.tvTimer;
            AppCompatTextView timer = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (timer == null) {
                break missingId;
            }

            id = R.id.tvVotesAndAgo;
            AppCompatTextView votesAndAgo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (votesAndAgo == null) {
                break missingId;
            }

            // The root itself is cast to ConstraintLayout, so it must be of that type or this line
            // throws ClassCastException.
            return new QuestionHeaderBinding((ConstraintLayout) rootView, header, endsInGroup,
                    endsIn, label, timer, votesAndAgo);
        }
        // The error names the resource entry, for example tvTimer, not the field name timer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
