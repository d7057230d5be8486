/*
 * Binds a logo layout: a RelativeLayout root holding one ImageView. bind finds the image by id,
 * reuses the root as the container, and throws a NullPointerException naming the logo id if the
 * image is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class LogoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView logo;

    /**
     * The same object as rootView, taken from one cast in bind.
     */
    @NonNull
    public final RelativeLayout logoContainer;

    public LogoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logo,
            @NonNull RelativeLayout logoContainer) {
        this.rootView = rootView;
        this.logo = logo;
        this.logoContainer = logoContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LogoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }
            // The container is the root itself, since findChildViewById looks only at descendants,
            // and a root that is not a RelativeLayout throws ClassCastException here.
            RelativeLayout logoContainer = (RelativeLayout) rootView;

            return new LogoBinding((RelativeLayout) rootView, logo, logoContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
