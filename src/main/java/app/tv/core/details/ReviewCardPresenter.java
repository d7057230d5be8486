package app.tv.core.details;

import android.content.Context;

import app.tv.core.R;
import app.tv.core.model.ReviewItem;
import app.tv.core.presenter.CardPresenter;

import in.oblanix.library.widgets.MovieDetailsFragment;

/** A card for a review; a click opens the review in a dialog. */
public class ReviewCardPresenter extends CardPresenter {

    public final MovieDetailsFragment fragment;

    public ReviewCardPresenter(MovieDetailsFragment fragment, Context context) {
        super(R.layout.details_text_card);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onItemClicked(Object item) {
        fragment.showReviewDialog((ReviewItem) item);
    }
}
