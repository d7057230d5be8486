/*
 * Binds the share dialog layout under a ConstraintLayout root. It holds a WebView, a FrameLayout
 * container, a LinearLayout loading indicator, a ProgressBar, a close icon and a share button. Two
 * inflate overloads create the layout and pass its root to bind. bind resolves six children by ID
 * and builds the holder. Any missing child stops binding with a NullPointerException naming its
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ShareDialogBinding implements ViewBinding {

    @NonNull public final ConstraintLayout root;

    @NonNull public final FrameLayout webViewContainer;

    @NonNull public final AppCompatImageView closeIcon;

    @NonNull public final ProgressBar progressView;

    @NonNull public final Button shareButton;

    @NonNull public final LinearLayout webProgressBar;

    @NonNull public final WebView webView;

    public ShareDialogBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout webViewContainer,
            @NonNull AppCompatImageView closeIcon, @NonNull ProgressBar progressView,
            @NonNull Button shareButton, @NonNull LinearLayout webProgressBar,
            @NonNull WebView webView) {
        this.root = root;
        this.webViewContainer = webViewContainer;
        this.closeIcon = closeIcon;
        this.progressView = progressView;
        this.shareButton = shareButton;
        this.webProgressBar = webProgressBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the inflater has no container to derive layout params from. Passing
     * attachToParent as false keeps the null parent from reaching addView.
     */
    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root instead of the parent,
        // which bind casts to ConstraintLayout. When attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_share_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each null result breaks to the throw with id holding that ID. Because webView is looked
        // up last, its absence means the five earlier views were found, and the message names
        // R.id.webView.
        missingId: {
            id = R.id.cardWebView;
            FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }

            id = R.id.ivClose;
            AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.share_button;
            Button shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.webFragmentProgressBar;
            LinearLayout webProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (webProgressBar == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ShareDialogBinding((ConstraintLayout) rootView, webViewContainer, closeIcon,
                    progressView, shareButton, webProgressBar, webView);
        }
        // Turns the ID of the failed lookup into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
