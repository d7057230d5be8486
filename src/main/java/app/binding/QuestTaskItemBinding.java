/*
 * Binds one quest-task row: a LinearLayout root holding a title text, a progress bar, and a
 * progress text. inflate inflates the item_quest_task layout and passes its root to bind, which
 * finds the three children by id and builds the binding. bind throws a NullPointerException naming
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class QuestTaskItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final ProgressBar taskProgress;

    @NonNull
    public final TextView taskTitle;

    public QuestTaskItemBinding(@NonNull LinearLayout rootView, @NonNull TextView progressText,
            @NonNull ProgressBar taskProgress, @NonNull TextView taskTitle) {
        this.rootView = rootView;
        this.progressText = progressText;
        this.taskProgress = taskProgress;
        this.taskTitle = taskTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true requires a non-null parent, since addView is then called on it; list
     * adapters typically pass false and let the list attach the row.
     */
    @NonNull
    public static QuestTaskItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With false, the inflater returns the LinearLayout row rather than parent, while still
        // using parent for its layout params.
        View root = inflater.inflate(R.layout.item_quest_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order progress text, progress bar, title, so that order decides which id
     * is reported when several are absent.
     */
    @NonNull
    public static QuestTaskItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.progressText;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }
            id = R.id.taskProgress;
            ProgressBar taskProgress = ViewBindings.findChildViewById(rootView, id);
            if (taskProgress == null) {
                break missingId;
            }
            id = R.id.taskTitle;
            TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
            if (taskTitle == null) {
                break missingId;
            }
            // The root is cast only after all three lookups succeed, so a non-LinearLayout root
            // throws ClassCastException here.
            return new QuestTaskItemBinding((LinearLayout) rootView, progressText, taskProgress,
                    taskTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
