package app.tv.core.details;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Shows the details once the poster is loaded, or failed to load. */
public class PosterLoadListener implements RequestListener<Bitmap> {

    public final BaseDetailsFragment fragment;

    public PosterLoadListener(BaseDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        fragment.showProgress(false);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        fragment.showProgress(false);
        return false;
    }
}
