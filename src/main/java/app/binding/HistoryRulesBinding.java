/*
 * Binds the layout_history_rules layout, exposing its history and rules text views along with a
 * Barrier. inflate creates the layout and passes its root to bind. bind finds the three children
 * by id and wraps them together with the ConstraintLayout root, or throws naming the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HistoryRulesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A Barrier is a ConstraintLayout helper that places itself from the views it references. It
     * is held here under the id barrier1, and the field name drops the digit.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final AppCompatTextView historyCta;

    @NonNull
    public final AppCompatTextView rulesCta;

    public HistoryRulesBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
            @NonNull AppCompatTextView historyCta, @NonNull AppCompatTextView rulesCta) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.historyCta = historyCta;
        this.rulesCta = rulesCta;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryRulesBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the returned view is the layout's own root. With true the
        // inflater would return parent, and bind would then cast and search the wrong view.
        View root = inflater.inflate(R.layout.layout_history_rules, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryRulesBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.barrier1;
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.historyCta;
            AppCompatTextView historyCta = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (historyCta == null) {
                break missingId;
            }

            id = R.id.rulesCta;
            AppCompatTextView rulesCta = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (rulesCta == null) {
                break missingId;
            }

            return new HistoryRulesBinding((ConstraintLayout) rootView, barrier, historyCta,
                    rulesCta);
        }
        // id holds whichever of barrier1, historyCta or rulesCta was checked last, which is the
        // first one found missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
