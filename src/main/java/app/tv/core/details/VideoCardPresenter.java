package app.tv.core.details;

import android.content.Context;

import app.tv.core.R;
import app.tv.core.presenter.CardPresenter;

/** A card for one of a title's videos; a click plays it. */
public class VideoCardPresenter extends CardPresenter {

    public VideoCardPresenter(Context context) {
        super(R.layout.details_text_card);
        this.context = context;
    }

    @Override
    public void onItemClicked(Object item) {
        context.startActivity(new android.content.Intent(context, in.oblanix.library.ui.MediaPlayerActivity.class)
                .putExtra("channel_url", String.valueOf(item))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
