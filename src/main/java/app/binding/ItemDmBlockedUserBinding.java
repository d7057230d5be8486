/*
 * Wraps one blocked-user row whose root must be a ConstraintLayout, and keeps direct references to
 * its avatar image and username text so callers need no repeated lookups. Callers can inflate the
 * row layout through inflate, which hands the new view to bind, or they can pass an existing row
 * view straight to bind. bind resolves both children by id and then either builds the holder or
 * throws an exception that names the id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ItemDmBlockedUserBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView userAvatar;
    @NonNull
    public final TextView username;

    public ItemDmBlockedUserBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.root = constraintLayout;
        this.userAvatar = imageView;
        this.username = textView;
    }

    @NonNull
    public static ItemDmBlockedUserBinding bind(@NonNull View view) {
        // i always holds the id being looked up, so the exception below names the first child that
        // is missing. For example, if userAvatar is found but username is not, i equals
        // R.id.username and the message ends with username's resource name.
        int i = R.id.userAvatar;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.userAvatar);
        if (imageView != null) {
            i = R.id.username;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.username);
            if (textView != null) {
                return new ItemDmBlockedUserBinding((ConstraintLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemDmBlockedUserBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.item_dm_blocked_user, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
