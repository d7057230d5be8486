package app.tv.core.ui.cards;

import android.app.Activity;
import android.content.Context;

import app.tv.core.R;
import app.tv.core.presenter.CardPresenter;

/** A card for a credited person of a title. */
public class PersonPresenter extends CardPresenter {

    public final Activity activity;

    public PersonPresenter(Context context, Activity activity) {
        super(R.layout.details_text_card);
        this.context = context;
        this.activity = activity;
    }
}
