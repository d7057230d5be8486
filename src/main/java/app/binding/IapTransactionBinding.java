/*
 * Holds typed references to the in-app purchase transaction screen under a FrameLayout root. These
 * are the transaction RecyclerView inside a SwipeRefreshLayout, an empty-state layout, an error
 * image, title and message, and a progress container. inflate creates the layout and forwards its
 * root to bind, which resolves each child by ID in a fixed order and constructs the holder.
 * Nothing here sets visibility, content or listeners; the fields only expose the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class IapTransactionBinding implements ViewBinding {

    @NonNull public final FrameLayout root;

    @NonNull public final LinearLayout emptyTransactionView;

    @NonNull public final RecyclerView transactionList;

    @NonNull public final ImageView errorImage;

    @NonNull public final TextView errorMessage;

    @NonNull public final TextView errorTitle;

    @NonNull public final FrameLayout progressContainer;

    @NonNull public final SwipeRefreshLayout refreshLayout;

    /**
     * Assigns the views without checking them. Only bind confirms each one was found before
     * calling this.
     */
    public IapTransactionBinding(@NonNull FrameLayout root,
            @NonNull LinearLayout emptyTransactionView, @NonNull RecyclerView transactionList,
            @NonNull ImageView errorImage, @NonNull TextView errorMessage,
            @NonNull TextView errorTitle, @NonNull FrameLayout progressContainer,
            @NonNull SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.emptyTransactionView = emptyTransactionView;
        this.transactionList = transactionList;
        this.errorImage = errorImage;
        this.errorMessage = errorMessage;
        this.errorTitle = errorTitle;
        this.progressContainer = progressContainer;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static IapTransactionBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's FrameLayout root rather than the parent, which
        // bind requires for its cast. The parent still supplies layout params. When attachToParent
        // is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_iap_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IapTransactionBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order, and the first null breaks to the throw with id still
        // set to that ID. For example, if R.id.tErrorTitle is missing, the first four views are
        // found, the message names tErrorTitle, and transactionProgressView and transactionRefresh
        // are never looked up.
        missingId: {
            id = R.id.emptyTransactionView;
            LinearLayout emptyTransactionView = ViewBindings.findChildViewById(rootView, id);
            if (emptyTransactionView == null) {
                break missingId;
            }

            id = R.id.iapTransactionRV;
            RecyclerView transactionList = ViewBindings.findChildViewById(rootView, id);
            if (transactionList == null) {
                break missingId;
            }

            id = R.id.tErrorImageView;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }

            id = R.id.tErrorMessage;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.tErrorTitle;
            TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
            if (errorTitle == null) {
                break missingId;
            }

            id = R.id.transactionProgressView;
            FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.id.transactionRefresh;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The root itself must be a FrameLayout, or this cast throws ClassCastException.
            return new IapTransactionBinding((FrameLayout) rootView, emptyTransactionView,
                    transactionList, errorImage, errorMessage, errorTitle, progressContainer,
                    refreshLayout);
        }
        // Converts the numeric ID left by the failing lookup into its resource name so the error
        // says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
