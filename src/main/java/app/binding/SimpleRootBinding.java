/*
 * Wraps a layout root that has no children referenced by id, so binding is just a null check and a
 * cast to ConstraintLayout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SimpleRootBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public SimpleRootBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A null root gives NullPointerException with the message rootView, and a root that is not a
     * ConstraintLayout gives ClassCastException.
     */
    @NonNull
    public static SimpleRootBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SimpleRootBinding((ConstraintLayout) rootView);
    }
}
