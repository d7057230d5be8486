/*
 * Wraps the item_layout_special_product row, which has no child ids to resolve. bind only checks
 * the root for null and casts it to LinearLayout, then stores that same object in both rootView
 * and rootAlias.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;

public final class SpecialProductItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * When built through bind, this is the same object as rootView.
     */
    @NonNull
    public final LinearLayout rootAlias;

    public SpecialProductItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rootAlias) {
        this.rootView = rootView;
        this.rootAlias = rootAlias;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpecialProductItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_layout_special_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpecialProductItemBinding bind(@NonNull View rootView) {
        // An explicit check is needed because no lookup runs here that would fail first. A null
        // root gives a NullPointerException with the message rootView, and a root that is not a
        // LinearLayout gives a ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout rootAlias = (LinearLayout) rootView;

        return new SpecialProductItemBinding((LinearLayout) rootView, rootAlias);
    }
}
