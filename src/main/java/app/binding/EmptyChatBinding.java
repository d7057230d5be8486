/*
 * Binds a chat empty-state layout whose root is a ConstraintLayout holding an avatar image and a
 * title text. bind finds those two children by id and wraps them, together with the root, in a
 * binding. It throws a NullPointerException naming the first missing id. No inflate is offered, so
 * the caller must create the view tree itself.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class EmptyChatBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView emptyChatAvatar;

    @NonNull
    public final TextView emptyChatTitle;

    /**
     * The same object as rootView: both fields are filled from one cast of the view passed to
     * bind.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    public EmptyChatBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView emptyChatAvatar, @NonNull TextView emptyChatTitle,
            @NonNull ConstraintLayout containerLayout) {
        this.rootView = rootView;
        this.emptyChatAvatar = emptyChatAvatar;
        this.emptyChatTitle = emptyChatTitle;
        this.containerLayout = containerLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only the avatar and the title are looked up. The avatar is checked first, so if both are
     * absent the message names emptyChatAvatar.
     */
    @NonNull
    public static EmptyChatBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.emptyChatAvatar;
            ImageView emptyChatAvatar = ViewBindings.findChildViewById(rootView, id);
            if (emptyChatAvatar == null) {
                break missingId;
            }
            id = R.id.emptyChatTitle;
            TextView emptyChatTitle = ViewBindings.findChildViewById(rootView, id);
            if (emptyChatTitle == null) {
                break missingId;
            }
            // The container is the root itself, because findChildViewById searches only below the
            // root and could never return it.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            return new EmptyChatBinding((ConstraintLayout) rootView, emptyChatAvatar,
                    emptyChatTitle, containerLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
