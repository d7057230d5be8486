package app.tv.core.ui.cards;

import android.app.Activity;
import android.content.Context;

import app.tv.core.R;
import app.tv.core.presenter.CardPresenter;

/** A card for a cast member of a title. */
public class CastPresenter extends CardPresenter {

    public final Activity activity;

    public CastPresenter(Context context, Activity activity) {
        super(R.layout.details_text_card);
        this.context = context;
        this.activity = activity;
    }
}
