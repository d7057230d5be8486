/*
 * Gives typed access to the answer item layout: a CardView root, a ConstraintLayout border, a
 * progress bar, and answer and percent text views. inflate creates the layout and hands its root
 * to bind. bind looks up each required child by ID and builds the holder, and the fields cannot
 * change afterwards. A lookup that finds nothing stops construction with an exception naming that
 * view's ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class AnswerItemBinding implements ViewBinding {

    @NonNull public final CardView root;

    @NonNull public final ConstraintLayout answerBorder;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final AppCompatTextView answerText;

    @NonNull public final AppCompatTextView percentText;

    public AnswerItemBinding(@NonNull CardView root, @NonNull ConstraintLayout answerBorder,
            @NonNull ProgressBar progressBar, @NonNull AppCompatTextView answerText,
            @NonNull AppCompatTextView percentText) {
        this.root = root;
        this.answerBorder = answerBorder;
        this.progressBar = progressBar;
        this.answerText = answerText;
        this.percentText = percentText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static AnswerItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params. With false, the
        // inflater returns the layout's own root rather than the parent, which bind needs so it
        // can cast it to CardView. When attachToParent is true, parent must be non-null because
        // addView is called on it.
        View root = inflater.inflate(R.layout.item_answer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnswerItemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block past the return, and id still holds the ID
        // just tried. So the error names the first missing view in lookup order. For example, a
        // layout lacking R.id.progressbar reports that ID even if tvAnswer is also absent.
        missingId: {
            id = R.id.clAnswerBorder;
            ConstraintLayout answerBorder = ViewBindings.findChildViewById(rootView, id);
            if (answerBorder == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvAnswer;
            AppCompatTextView answerText = ViewBindings.findChildViewById(rootView, id);
            if (answerText == null) {
                break missingId;
            }

            id = R.id.tvPercent;
            AppCompatTextView percentText = ViewBindings.findChildViewById(rootView, id);
            if (percentText == null) {
                break missingId;
            }

            // The root view itself must be a CardView, otherwise this cast throws
            // ClassCastException instead of the missing-ID error.
            return new AnswerItemBinding((CardView) rootView, answerBorder, progressBar, answerText,
                    percentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
