package app.tv.core.ui.cards;

import android.app.Activity;
import android.content.Context;

import app.tv.core.R;
import app.tv.core.presenter.CardPresenter;

/** A card for a tag of a title. */
public class TagPresenter extends CardPresenter {

    public final Activity activity;

    public TagPresenter(Context context, Activity activity) {
        super(R.layout.details_text_card);
        this.context = context;
        this.activity = activity;
    }
}
