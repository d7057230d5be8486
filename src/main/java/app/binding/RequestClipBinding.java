/*
 * Binds the clip request panel under a ConstraintLayout root. It holds a request button, an error
 * icon, a progress bar, and two text views for the requested and not-uploaded states. Only bind
 * exists, so the caller supplies an already inflated root. bind resolves five children by ID and
 * throws an exception naming the first one that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class RequestClipBinding implements ViewBinding {

    @NonNull public final ConstraintLayout root;

    @NonNull public final AppCompatButton requestButton;

    /**
     * Refers to the same view object as root, because bind assigns both from the root view.
     */
    @NonNull public final ConstraintLayout container;

    @NonNull public final AppCompatImageView errorIcon;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final AppCompatTextView requestedText;

    @NonNull public final AppCompatTextView notUploadedText;

    public RequestClipBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton requestButton,
            @NonNull ConstraintLayout container, @NonNull AppCompatImageView errorIcon,
            @NonNull ProgressBar progressBar, @NonNull AppCompatTextView requestedText,
            @NonNull AppCompatTextView notUploadedText) {
        this.root = root;
        this.requestButton = requestButton;
        this.container = container;
        this.errorIcon = errorIcon;
        this.progressBar = progressBar;
        this.requestedText = requestedText;
        this.notUploadedText = notUploadedText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RequestClipBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks to the throw below with id holding the ID just tried. For example,
        // if R.id.pbClipRequest is missing, the button and error icon were found, and the message
        // names pbClipRequest.
        missingId: {
            id = R.id.btnRequestCreator;
            AppCompatButton requestButton = ViewBindings.findChildViewById(rootView, id);
            if (requestButton == null) {
                break missingId;
            }

            // The root itself is used here, not a child lookup, so id still holds
            // R.id.btnRequestCreator. A root that is not a ConstraintLayout throws
            // ClassCastException here, before any later lookup runs.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.ivError;
            AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
            if (errorIcon == null) {
                break missingId;
            }

            id = R.id.pbClipRequest;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvRequested;
            AppCompatTextView requestedText = ViewBindings.findChildViewById(rootView, id);
            if (requestedText == null) {
                break missingId;
            }

            id = R.id.tvStreamerNotUploadedClip;
            AppCompatTextView notUploadedText = ViewBindings.findChildViewById(rootView, id);
            if (notUploadedText == null) {
                break missingId;
            }

            // The root view is passed a second time as container, so both fields hold one object.
            return new RequestClipBinding((ConstraintLayout) rootView, requestButton, container,
                    errorIcon, progressBar, requestedText, notUploadedText);
        }
        // Gets the resource name of the ID that failed so the exception says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
