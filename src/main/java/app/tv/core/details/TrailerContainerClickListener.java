package app.tv.core.details;

import android.view.View;

/** A click on the trailer area acts as a click on its button. */
public class TrailerContainerClickListener implements View.OnClickListener {

    public final BaseDetailsFragment fragment;

    public TrailerContainerClickListener(BaseDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getTrailerButton().performClick();
    }
}
