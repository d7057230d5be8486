/*
 * Holds typed references to the avatar, call-to-action, message and title views of the
 * item_chat_prompt layout. inflate creates the layout and hands its root to bind. bind looks up
 * each child by id in a fixed order and builds the holder only when all four are found; otherwise
 * it throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatPromptBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView cta;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView title;

    public ChatPromptBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
            @NonNull TextView cta, @NonNull TextView message, @NonNull TextView title) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.cta = cta;
        this.message = message;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatPromptBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater is called with attach set to false so that it returns the layout's own root
        // rather than parent, while parent still shapes the layout params. When attachToParent is
        // true the root is added below, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.item_chat_prompt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatPromptBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.chatPromptAvatar;
            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.chatPromptCta;
            TextView cta = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cta == null) {
                break missingId;
            }

            id = R.id.chatPromptMessage;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.chatPromptTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast, not searched, so a layout whose root is not a ConstraintLayout
            // throws ClassCastException here rather than the missing-view error.
            return new ChatPromptBinding((ConstraintLayout) rootView, avatar, cta, message, title);
        }
        // This line is reached only by a break. For example, a layout lacking both chatPromptCta
        // and chatPromptTitle reports chatPromptCta, because the search stops at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
