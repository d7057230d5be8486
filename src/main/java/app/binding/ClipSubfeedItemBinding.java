/*
 * Binds a subfeed item layout whose root is itself the only view of interest, an
 * AppCompatTextView, so bind does no child lookups and just casts the root; inflate creates the
 * layout, adds it to parent if asked, and binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.showtimeapp.R;

/**
 * A view binding class for the layout file {@code item_clip_subfeed.xml}.
 */
public final class ClipSubfeedItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView textView;

    public ClipSubfeedItemBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ClipSubfeedItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root serves as textView, so rootView and textView refer to the same object. A root
        // of any other type fails here with ClassCastException.
        AppCompatTextView textView = (AppCompatTextView) rootView;
        return new ClipSubfeedItemBinding((AppCompatTextView) rootView, textView);
    }

    @NonNull
    public static ClipSubfeedItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_clip_subfeed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
