/*
 * Wraps the fragment_sticker layout: a sticker RecyclerView plus an empty-state LinearLayout and a
 * loading FrameLayout that sit beside it. inflate creates the tree without attaching, optionally
 * adds the root to the parent, and passes it to bind. bind looks up the three children in order
 * and throws with the resource name of the first absent one. Otherwise it builds the binding
 * around the root cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class StickerFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout stickerEmptyView;

    @NonNull
    public final FrameLayout stickerLoading;

    @NonNull
    public final RecyclerView stickerRecyclerView;

    public StickerFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout stickerEmptyView, @NonNull FrameLayout stickerLoading,
            @NonNull RecyclerView stickerRecyclerView) {
        this.rootView = rootView;
        this.stickerEmptyView = stickerEmptyView;
        this.stickerLoading = stickerLoading;
        this.stickerRecyclerView = stickerRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params only; attaching happens below when
        // requested.
        View root = inflater.inflate(R.layout.fragment_sticker, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerFragmentBinding bind(@NonNull View rootView) {
        // id is set only on failure. Breaking out of missingId jumps past the return to the throw.
        int id;
        missingId: {
            // Order matters for reporting: with stickerEmptyView and stickerRV both missing, only
            // stickerEmptyView is named.
            LinearLayout stickerEmptyView = ViewBindings.findChildViewById(rootView, R.id.stickerEmptyView);
            if (stickerEmptyView == null) {
                id = R.id.stickerEmptyView;
                break missingId;
            }

            FrameLayout stickerLoading = ViewBindings.findChildViewById(rootView, R.id.stickerLoading);
            if (stickerLoading == null) {
                id = R.id.stickerLoading;
                break missingId;
            }

            RecyclerView stickerRecyclerView = ViewBindings.findChildViewById(rootView, R.id.stickerRV);
            if (stickerRecyclerView == null) {
                id = R.id.stickerRV;
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new StickerFragmentBinding((ConstraintLayout) rootView, stickerEmptyView,
                    stickerLoading, stickerRecyclerView);
        }
        // The id is converted to its resource name so the exception identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
