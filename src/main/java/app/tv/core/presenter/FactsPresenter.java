package app.tv.core.presenter;

import android.content.Context;

import app.tv.core.R;

/** A card for one fact of a title. */
public class FactsPresenter extends CardPresenter {

    public FactsPresenter(Context context) {
        super(R.layout.details_text_card);
        this.context = context;
    }
}
