package app.tv.core.details;

import android.view.View;

import in.oblanix.library.widgets.MovieDetailsFragment;

/** "See more" opens the dialog with the whole synopsis. */
public class SeeMoreClickListener implements View.OnClickListener {

    public final MovieDetailsFragment fragment;

    public SeeMoreClickListener(MovieDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showIntroDialog();
    }
}
